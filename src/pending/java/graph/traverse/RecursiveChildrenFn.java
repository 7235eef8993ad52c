/*
 * Tree-walker child supplier that casts each object to ComponentSource and passes it, with the
 * descend flag fixed at construction, to ChildrenHelper.recursiveChildren.
 */
package graph.traverse;

import model.ComponentSource;

import walker.TreeWalker;

class RecursiveChildrenFn implements TreeWalker.ChildrenSupplier {
    private final boolean descend;

    public RecursiveChildrenFn(boolean descend) {
        this.descend = descend;
    }

    @Override
    public Iterable getChildren(Object obj) {
        return ChildrenHelper.recursiveChildren(this.descend, (ComponentSource) obj);
    }
}
