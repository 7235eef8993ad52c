/*
 * Tree-walker child supplier that casts each object to ChildSource and returns
 * ChildrenHelper.nodeChildren for it; INSTANCE is shared.
 */
package graph.traverse;

import model.ChildSource;

import walker.TreeWalker;

class NodeChildrenFn implements TreeWalker.ChildrenSupplier {
    public static final NodeChildrenFn INSTANCE;

    static {
        INSTANCE = new NodeChildrenFn();
    }

    public NodeChildrenFn() {
    }

    @Override
    public Iterable getChildren(Object obj) {
        return ChildrenHelper.nodeChildren((ChildSource) obj);
    }
}
