package com.xiaofeng.flowlayoutmanager;

/**
 * Stand-in for the FlowLayoutManager library's alignment (the library is not served by the
 * registry): which side the rows of a flow layout start from.
 */
public enum Alignment {
    LEFT
}
