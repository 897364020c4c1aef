/*
 * Checks TopicTree's parsing of the nHDP sample resource: read must give nested topic trees with
 * their levels, readNodes must give each node's parent and child indices, and readNode must reject
 * malformed text with specific exceptions.
 */
package tm.nHDP

import scala.io.Source
import scala.util.Using
import org.junit.Assert._
import org.junit.Test
import tm.util.Tree

class TopicTreeTest {
  val sample = Using.resource(Source.fromResource("topics.txt"))(_.getLines().toList)

  @Test def readBuildsTreesWithLevels(): Unit = {
    val expected = List(
      Tree.node(Topic(1, 120.0, 1, Vector("game", "team")),
        Tree.node(Topic(2, 45.5, 2, Vector("season", "coach")),
          Tree.node(Topic(3, 12.0, 3, Vector("playoff"))))),
      Tree.node(Topic(4, 80.0, 1, Vector("market", "price"))))
    assertEquals(expected, TopicTree.read(sample))
  }

  @Test def readNodesGivesRelationsAndSkipsOneLineChunks(): Unit = {
    // The two appended lines form a one-line chunk, so the expected result still has only the
    // sample's four nodes.
    val nodes = TopicTree.readNodes(sample ++ List("*** This node ***", "game Level 1"))
    assertEquals(
      List((1, None, List(2)), (2, Some(1), List(3)), (3, Some(2), Nil), (4, None, Nil)),
      nodes.map(n => (n.topic.index, n.parent, n.children)))
  }

  @Test def malformedNodesAreRejected(): Unit = {
    val twoParents = List("ThisNode :Index 5 Count 1.0", "*** Parent node ***",
      "Parent :Index 1 Count 2.0", "Parent :Index 4 Count 3.0", "*** Child nodes ***", "No children")
    // A node text with two Parent lines must fail with IllegalArgumentException.
    assertThrows(classOf[IllegalArgumentException], () => TopicTree.readNode(twoParents))
    // A header without the ":Index" form must fail as a MatchError.
    assertThrows(classOf[MatchError], () => TopicTree.readNode("ThisNode Index 5" :: twoParents.tail))
  }
}
