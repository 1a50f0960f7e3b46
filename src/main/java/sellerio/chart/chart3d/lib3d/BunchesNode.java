package sellerio.chart.chart3d.lib3d;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
class BunchesNode { BunchesNode nextNode; DList vec; BunchesNode(DList d) { vec = d; } void addBunches(DList d) { } }
