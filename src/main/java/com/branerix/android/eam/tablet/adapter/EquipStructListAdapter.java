/*
 * Renders an equipment structure tree in which each R5STRUCTURES node is a row with a text
 * description and a type icon. A tap on a row, or on its expand indicator, flips the indicator
 * image and calls getChildren. That method moves the selection flag to the tapped node and toggles
 * its expanded flag. It then either asks the fragment's EquipmentStructureDataController to load
 * the node's children or, once they are already fetched, makes the node current and expands or
 * collapses it in place.
 */
package com.branerix.android.eam.tablet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.model.R5STRUCTURES;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.controller.EAMBaseController;
import com.branerix.android.eam.tablet.controller.EquipmentStructureDataController;
import com.branerix.android.eam.tablet.custom.treeview.AbstractTreeViewAdapter;
import com.branerix.android.eam.tablet.custom.treeview.TreeNodeInfo;
import com.branerix.android.eam.tablet.custom.treeview.TreeStateManager;
import com.branerix.android.eam.tablet.fragments.EquipStructureFragment;

public class EquipStructListAdapter extends AbstractTreeViewAdapter<R5STRUCTURES> {
    /**
     * Fragment whose equipmentCode, equipmentOrg and equipmentRType pick the icon for the row of
     * the equipment being viewed.
     */
    private EquipStructureFragment equipStructureFragment;
    /**
     * Refreshed from the top fragment on each getChildren call, so it always refers to that
     * fragment's current controller.
     */
    private EAMBaseController mDataController;

    public EquipStructListAdapter(EAMBaseActivity activity, TreeStateManager<R5STRUCTURES> treeStateManager, EquipStructureFragment equipStructureFragment) {
        super(activity, treeStateManager, 1);
        this.equipStructureFragment = equipStructureFragment;
    }

    /**
     * Builds the row label from four fields, e.g. type "EQ", equipment "PUMP-1", description
     * "Pump", organization "ORG1" gives "EQ - PUMP-1 - Pump (ORG1) ", trailing space included.
     */
    private String getDescription(R5STRUCTURES item){
        return item.type + " - " + item.equipment + " - " + item.description + " (" + item.organization + ") ";
    }

    @Override
    public View getNewChildView(final TreeNodeInfo<R5STRUCTURES> treeNodeInfo) {
        // The inflated row is filled by updateView, so new and reused rows are populated by the
        // same code.
        final LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.equip_struct_row, null);
        return updateView(viewLayout, treeNodeInfo);

    }


    @Override
    public LinearLayout updateView(View view, final TreeNodeInfo<R5STRUCTURES> treeNodeInfo) {
        final LinearLayout viewLayout = (LinearLayout) view;
        Utility.getSession().getR5objects();

        final TextView tv = (TextView) viewLayout.findViewById(R.id.tvValue);
        tv.setText(getDescription(treeNodeInfo.getId()));

        ImageView ivEquipType = (ImageView) viewLayout.findViewById(R.id.equip_type);

        // A node whose costRollup is "+" gets its icon from its own rtype (A, P, S, L). Other
        // rtype values set no image here.
        if (GenericUtility.isStringEqual(((R5STRUCTURES)treeNodeInfo.getId()).costRollup, "+")) {
            if (GenericUtility.isStringEqual((treeNodeInfo.getId()).rtype, "A")) {
                ivEquipType.setImageResource(R.drawable.asset);
            } else if (GenericUtility.isStringEqual((treeNodeInfo.getId()).rtype, "P")) {
                ivEquipType.setImageResource(R.drawable.position);
            } else if (GenericUtility.isStringEqual((treeNodeInfo.getId()).rtype, "S")) {
                ivEquipType.setImageResource(R.drawable.system);
            } else if (GenericUtility.isStringEqual((treeNodeInfo.getId()).rtype, "L")) {
                ivEquipType.setImageResource(R.drawable.location);
            }
        } else {
            // Without the "+" flag, only the node matching the fragment's equipment on both code
            // and organization uses the fragment's equipmentRType. Every other node gets the
            // cost-rollup icon.
            if (GenericUtility.isStringEqual(treeNodeInfo.getId().equipment, equipStructureFragment.equipmentCode) &&
                    GenericUtility.isStringEqual(treeNodeInfo.getId().organization, equipStructureFragment.equipmentOrg)) {
                if (GenericUtility.isStringEqual(equipStructureFragment.equipmentRType, "A")) {
                    ivEquipType.setImageResource(R.drawable.asset);
                } else if (GenericUtility.isStringEqual(equipStructureFragment.equipmentRType, "P")) {
                    ivEquipType.setImageResource(R.drawable.position);
                } else if (GenericUtility.isStringEqual(equipStructureFragment.equipmentRType, "S")) {
                    ivEquipType.setImageResource(R.drawable.system);
                } else if (GenericUtility.isStringEqual(equipStructureFragment.equipmentRType, "L")) {
                    ivEquipType.setImageResource(R.drawable.location);
                }
            } else {
                ivEquipType.setImageResource(R.drawable.costrollup);
            }
        }
        // Replaced on every updateView call. The listener reads the node from the clicked
        // indicator's tag rather than capturing treeNodeInfo, so one listener serves any row.
        this.indicatorClickListener = new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                ImageView indicatorImage = (ImageView) view;
                //flip the indicator between expanded and collapsed
                if (indicatorImage.getDrawable() == expandedDrawable) {
                    indicatorImage.setImageDrawable(collapsedDrawable);
                } else {
                    indicatorImage.setImageDrawable(expandedDrawable);
                }
                R5STRUCTURES row = (R5STRUCTURES) view.getTag();

                //call the method to get the child of the current indicator
                getChildren(row);
            }
        };

        return viewLayout;
    }


    @Override
    public void handleItemClick(View view, Object id) {
        // The indicator image sits inside the tree view container of the row, so it is looked up
        // in two steps.
        View treeView = view.findViewById(R.id.abstracttreeview);
        ImageView indicatorImage = (ImageView) treeView.findViewById(R.id.treeview_list_item_image);
        // Flips the indicator image, then runs the same getChildren path as an indicator click.
        if (indicatorImage.getDrawable() == collapsedDrawable) {
            indicatorImage.setImageDrawable(expandedDrawable);
        } else {
            indicatorImage.setImageDrawable(collapsedDrawable);
        }
        R5STRUCTURES row = (R5STRUCTURES)id ;
        getChildren(row);
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    /**
     * Requires the activity to be an EquipMainActivity holding an EquipStructureFragment at
     * R.id.llRecordView. The casts below fail otherwise.
     */
    private void getChildren(R5STRUCTURES row) {

        EquipMainActivity eAMMainActivity;
        eAMMainActivity = (EquipMainActivity) this.getActivity();
        EquipStructureFragment topFragment;
        topFragment = (EquipStructureFragment) eAMMainActivity.getSupportFragmentManager()
                .findFragmentById(R.id.llRecordView);
        mDataController = topFragment.mDataController;

        // When the controller's current node is no longer in the tree, the fragment's focused
        // parent is cleared before the selection moves.
        if (!treeStateManager.isInTree(((EquipmentStructureDataController) mDataController).getCurrentNode()))
            topFragment.clearFocusParent();

        // Only one node carries selected = true: the previous current node is cleared before the
        // tapped row is marked.
        if(((EquipmentStructureDataController) mDataController).getCurrentNode() != null)
            ((EquipmentStructureDataController) mDataController).getCurrentNode().selected = false;
        row.selected = true;

        // The expanded flag is toggled before either branch, so a fetch that is started here sees
        // the node's new state.
        row.expanded = ! row.expanded;

        // On the first tap the children are requested from the controller. Later taps reuse the
        // fetched children, set the node current and redraw the subtree through expandCollapse.
        if (!row.fetchedChildren) {
            ((EquipmentStructureDataController) mDataController).getStructureForEquipment(row, null);
        } else {
            ((EquipmentStructureDataController) mDataController).setCurrentNode(row);
            expandCollapse(row);
        }
    }
}
