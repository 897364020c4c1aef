package tm.nHDP

import tm.util.Tree

case class TopicBase(index: Int, count: Double, words: Vector[String])
case class Topic(index: Int, count: Double, level: Int, words: Vector[String])

object TopicTree {
  case class Node(topic: TopicBase, parent: Option[Int], children: Seq[Int])

  def read(lines: List[String]): List[Tree[Topic]] = {
    val nodes = readNodes(lines)
    val groups = nodes.groupBy(_.parent)

    val roots = groups.getOrElse(None, List.empty)
    // The tree is built from each node's parent reference, not from its children list.
    val childrenMap = groups.collect({ case (Some(i), l) => (i, l) })

    val baseTrees = roots.map(buildTree(_, childrenMap))
    val levels = Tree.findLevels(baseTrees)

    baseTrees.map(_.map(t => Topic(t.index, t.count, levels(t), t.words)))
  }

  /**
   * For example, "Child 3 :Index 12 Count 4.5" gives index 12 and count 4.5.
   */
  val nodeLineRegex = "(?:ThisNode|Parent|Child \\d+) :Index (\\d+) Count ([0-9\\.]+)".r

  def readNodes(lines: List[String]): List[Node] = {
    //Finds the first instance of the line marking the start of a node description and returns
    // (nodeDescription, remaining lines)
    // node descriptions contain a list of keywords followed by a list of child nodes
    // in nHDP output there will also be a section at the end with <word> Level <level number>
    // the level line will be skipped
    @annotation.tailrec
    def rec(nodes: List[Node], lines: List[String]): List[Node] = if (lines.size == 0)
      nodes.reverse
    else {
      val splitIndex = lines.indexOf("*** This node ***")
      val (nodeLines, remainingLines) = if (splitIndex >= 0) {
        val (_nodeLines, _remainingLines) = lines.splitAt(splitIndex)
        (_nodeLines, _remainingLines.drop(1))
      } else
        (lines, List.empty)
      // Chunks of zero or one line, such as the empty prefix before the first "*** This node ***"
      // marker, are skipped rather than parsed.
      if (nodeLines.size <= 1)
        rec(nodes, remainingLines)
      else
        rec(readNode(nodeLines) :: nodes, remainingLines)
    }
    rec(List.empty, lines)
  }

  def readNode(lines: List[String]): Node = {
    // reads consecutive topics, skipping the "No <relation>" placeholder lines
    def readRelatedTopics(relation: String, topics: List[TopicBase], lines: List[String]): List[TopicBase] =
      if (lines.size == 0)
        topics.reverse
      else if (lines.head == s"No $relation")
        readRelatedTopics(relation, topics, lines.tail)
      else {
        val (topic, remaining) = readTopic(lines)
        readRelatedTopics(relation, topic :: topics, remaining)
      }

    val (current, remaining) = readTopic(lines)

    //parent and children sections are always present, even if there are no
    //entries for either
    val splitIndex = remaining.indexOf("*** Child nodes ***")
    val (parentLines, childLines) = {
      // If the "*** Child nodes ***" marker is missing, splitIndex is -1 and splitAt yields no
      // parent lines.
      val (l1, l2) = remaining.splitAt(splitIndex)
      (l1.drop(1), l2.drop(1)) // dropping the lines saying "*** Parent node ***" and "*** Child nodes ***"
    }

    val parent = readRelatedTopics("parent", List.empty, parentLines) match {
      case t :: Nil => Some(t.index)
      case List()   => None
      // A node may have at most one parent; more than one is rejected.
      case unknown  => throw new IllegalArgumentException(unknown.toString())
    }

    val children = readRelatedTopics("children", List.empty, childLines)

    Node(current, parent, children.map(_.index))
  }

  /**
   * The head line must match nodeLineRegex; otherwise a MatchError is thrown.
   */
  def readTopic(lines: List[String]): (TopicBase, List[String]) = lines.head match {
    case nodeLineRegex(index, count) =>
      // Keywords are the tab-indented lines right after the header; the first untabbed line ends
      // them.
      val (wordLines, otherLines) = lines.tail.span(_.startsWith("\t"))
      val keywords = wordLines.map(_.trim).toVector
      (TopicBase(index.toInt, count.toDouble, keywords), otherLines)
  }

  def buildTree(node: Node, childrenMap: Map[Int, List[Node]]): Tree[TopicBase] = {
    val children = childrenMap.getOrElse(node.topic.index, List.empty).map(buildTree(_, childrenMap))
    Tree.node(node.topic, children: _*)
  }
}
