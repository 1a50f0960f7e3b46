package sellerio.chart.chart3d.lib3d;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
class PriorityTable { ConnectNode dynamicBuildFeudalTree(Space s, DList l) { ConnectNode c = new ConnectNode(); c.addBack(l); return c; } }
