package tm.nHDP

import scala.io.Source
import scala.util.Using
import tm.util.Tree

// Example: prints every topic of the trees in the nHDP output file named as the argument,
// indented by its level.
object PrintTopicTree {
  def main(args: Array[String]): Unit = {
    val trees = Using.resource(Source.fromFile(args(0)))(source => TopicTree.read(source.getLines().toList))
    def print(tree: Tree[Topic]): Unit = {
      val t = tree.value
      println(s"${"  " * (t.level - 1)}${t.index} level ${t.level} count ${t.count}: ${t.words.mkString(" ")}")
      tree.children.foreach(print)
    }
    trees.foreach(print)
  }
}
