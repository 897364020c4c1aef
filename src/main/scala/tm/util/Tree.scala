package tm.util

case class Tree[A](value: A, children: List[Tree[A]]) {
  def map[B](f: A => B): Tree[B] = Tree(f(value), children.map(_.map(f)))
}

object Tree {
  def node[A](value: A, children: Tree[A]*): Tree[A] = Tree(value, children.toList)

  // Gives each node's value its depth: roots are level 1, their children level 2, and so on.
  def findLevels[A](trees: Seq[Tree[A]]): Map[A, Int] = {
    def levels(level: Int, tree: Tree[A]): List[(A, Int)] =
      (tree.value, level) :: tree.children.flatMap(levels(level + 1, _))
    trees.flatMap(levels(1, _)).toMap
  }
}
