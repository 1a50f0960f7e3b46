package sellerio.chart.chart3d.lib3d;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
class SwitchNode { Face face; ConnectNode leftNode, rightNode; BunchesNode middleNode; SwitchNode(Face f, DList d) { face = f; } }
