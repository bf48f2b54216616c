// Stand-in for DCloud's uni-MP SDK: an item of the mini-program's capsule menu, which the engine would show.
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {

    /**
     * Unlike the uni-MP SDK's item, this stub keeps neither title nor id.
     */
    public MenuActionSheetItem(String title, String id) {
    }
}
