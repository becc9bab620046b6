/*
 * Shows an equipment hierarchy as a collapsible tree, with a strip of header rows above it for the
 * parents of the root structure, and lets the user raise a work order for the selected structure.
 * onCreateView builds the tree state manager, tree builder and adapter, creates the structure data
 * controller with this fragment as its observer, adds the controller's root node at level 0 and
 * then asks the controller for the current node's structure. A notification carrying the child
 * list is handled by ShowChildren. On the first such notification, when the current node is still
 * the level-0 root, it builds the parent headers through ShowParent. It then attaches the children
 * under the current node. The controller's current node is the shared selection: focusing a header
 * row replaces it, and the Create Work Order button stores it in the session before opening the
 * dialog activity.
 */
package com.branerix.android.eam.tablet.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.R5STRUCTURES;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.activity.EquipMainActivity;
import com.branerix.android.eam.tablet.activity.WODialogActivity;
import com.branerix.android.eam.tablet.adapter.EquipStructListAdapter;
import com.branerix.android.eam.tablet.controller.EquipmentStructureDataController;
import com.branerix.android.eam.tablet.controller.NotificationData;
import com.branerix.android.eam.tablet.custom.treeview.InMemoryTreeStateManager;
import com.branerix.android.eam.tablet.custom.treeview.TreeBuilder;
import com.branerix.android.eam.tablet.custom.treeview.TreeStateManager;
import com.branerix.android.eam.tablet.custom.treeview.TreeViewList;

import java.util.ArrayList;

public class EquipStructureFragment extends EAMBaseFragment {

    /**
     * Tree state shared by treeBuilder and the adapter; it is created in setControlView, so it
     * stays null until onCreateView has run.
     */
    private TreeStateManager<R5STRUCTURES> manager = null;
    private TreeBuilder<R5STRUCTURES> treeBuilder;
    private TreeViewList treeView;
    private EquipStructListAdapter simpleAdapter;

    public String equipmentCode = null;
    public String equipmentOrg = null;
    public String equipmentRType = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View aView = inflater.inflate(R.layout.equip_structure, container, false);

        setupTexts(aView);
        setControlView(aView);
        mDataController = new EquipmentStructureDataController();
        mDataController.observer = this;
        // setControlView must come before this because it creates treeBuilder, and the controller
        // must exist because its root node is read here; ShowChildren later reads the tree level
        // of the current node, so the root is added before the structure is requested.
        AddRootNode();
        ((EquipmentStructureDataController) mDataController).getStructureForEquipment(
                ((EquipmentStructureDataController) mDataController).getCurrentNode(), null);
        return aView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that the Create Work Order button raises, so the flag does not outlive
        // this fragment.
        Flags.EQUIP_STRUCT = false;
    }

    private void setupTexts(View view) {
        GenericUtility.setLableText(view, R.id.tvPageTitle, "Structure");
        GenericUtility.setButtonText(view, R.id.btnCreateWO, "Create Work Order");
    }

    private void setControlView(View aView) {

        manager = new InMemoryTreeStateManager<R5STRUCTURES>();
        treeBuilder = new TreeBuilder<R5STRUCTURES>(manager);

        simpleAdapter = new EquipStructListAdapter((EAMBaseActivity) getActivity(), manager, this);

        treeView = (TreeViewList) aView.findViewById(R.id.mainTreeView);

        treeView.setAdapter(simpleAdapter);

        treeView.setCollapsible(true);

        Button btnCreateWO = (Button) aView.findViewById(R.id.btnCreateWO);
        // Opens the work order dialog for the currently selected node
        btnCreateWO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without a current node the button only shows an alert; with one, the flag and
                // the session structure are both set before the activity is started.
                if (((EquipmentStructureDataController) mDataController).getCurrentNode() != null) {
                    Flags.EQUIP_STRUCT = true;
                    Utility.getSession().setR5structures(((EquipmentStructureDataController) mDataController).getCurrentNode());
                    Intent i = new Intent(EquipStructureFragment.this.getActivity(), WODialogActivity.class);
                    // If a WODialogActivity is already in the task, the activities above it are
                    // cleared and that instance is brought forward instead of a second copy being
                    // stacked.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    EquipStructureFragment.this.startActivity(i);
                } else {
                    Utility.showAlertBox("Please select a equipment from tree");
                }
            }
        });
    }

    public void AddRootNode() {
        // The root goes in as a top-level node at level 0; ShowChildren uses that level to
        // recognise the reply for the root structure.
        treeBuilder.sequentiallyAddNextNode(((EquipmentStructureDataController) mDataController).getRootNode(), 0);
    }

    @Override
    public void sendDataRVFrgmnt(String[] array) {
        // The host must be an EquipMainActivity, otherwise the cast throws ClassCastException. The
        // array argument is not read; the activity's selected grid data and list index become the
        // controller's equipment model.
        EquipMainActivity activity = (EquipMainActivity) getActivity();
        activity.invalidateOptionsMenu();

        GridData gridData = activity.getEquipmentGrdData();
        Integer index = activity.getEquipListIndx();

        ((EquipmentStructureDataController) mDataController).setEquipModel(gridData, index);
    }

    public void ShowChildren(NotificationData data) {
        // Unchecked cast: the "children" entry must be a list of R5STRUCTURES.
        ArrayList<R5STRUCTURES> list = (ArrayList<R5STRUCTURES>) data.userInfo.get("children");
        // Parent headers are built only while the current node is the level-0 root, so replies for
        // deeper nodes only add children.
        if (manager.getNodeInfo(((EquipmentStructureDataController) mDataController).getCurrentNode()).getLevel() == 0) {
            ShowParent(((EquipmentStructureDataController) mDataController).getCurrentNode());
        }
        for (int i = 0; i < list.size(); i++) {
            R5STRUCTURES m = list.get(i);
            // Each child is attached under the current node, in list order.
            treeBuilder.addRelation(((EquipmentStructureDataController) mDataController).getCurrentNode(), m);
        }
        // With no children no relation is added, so the manager's data-set-changed notice is sent
        // directly instead.
        if (list.size() == 0) {
            ((InMemoryTreeStateManager<R5STRUCTURES>) manager).internalDataSetChanged();
        }
    }

    // Clears focus from the parent header rows
    public void clearFocusParent() {

        LinearLayout llStructHeader = (LinearLayout) getView().findViewById(R.id.llStructHeader);
        // hasFocus is also true when a descendant such as the row's EditText holds focus, so a row
        // containing the focused field gets its focus cleared.
        for (int i = 0; i < llStructHeader.getChildCount(); i++) {

            if (llStructHeader.getChildAt(i).hasFocus()) {
                llStructHeader.getChildAt(i).clearFocus();
            }
        }

    }

    /**
     * Called with the root structure, whose parent list drives the header strip; a null or empty
     * list still adds one blank row, so each call adds at least one header row.
     */
    private void ShowParent(R5STRUCTURES structures) {
        if (structures.parent != null) {
            LinearLayout llHeader = (LinearLayout) getView().findViewById(R.id.llListHeader);
            LinearLayout llStructHeader = (LinearLayout) getView().findViewById(R.id.llStructHeader);

            // Height of one header row in pixels; with several parents the strip grows to 35 per
            // parent, e.g. 3 parents give 105, while with one parent the layout's own height is
            // kept.
            Integer count = 35;
            if (structures.parent.size() > 1) {
                count = count * structures.parent.size();
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, count);
                llHeader.setLayoutParams(lParam);
            }
            for (int i = 0; i < structures.parent.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent view, so the row has no layout params of its own and
                // they are set explicitly below.
                View row = inflater.inflate(R.layout.equip_struct_header, null);
                EditText etParent = (EditText) row.findViewById(R.id.txtParent);
                ImageView equipImgType = (ImageView) row.findViewById(R.id.equip_hdr_type);
                // A costRollup of "+" picks an icon from rtype A, P, S or L, and any other rtype
                // leaves the layout's default image; any other costRollup value shows the
                // cost-rollup icon.
                if (GenericUtility.isStringEqual(structures.parent.get(i).costRollup, "+")) {
                    if (GenericUtility.isStringEqual(structures.parent.get(i).rtype, "A")) {
                        equipImgType.setImageResource(R.drawable.asset);
                    } else if (GenericUtility.isStringEqual(structures.parent.get(i).rtype, "P")) {
                        equipImgType.setImageResource(R.drawable.position);
                    } else if (GenericUtility.isStringEqual(structures.parent.get(i).rtype, "S")) {
                        equipImgType.setImageResource(R.drawable.system);
                    } else if (GenericUtility.isStringEqual(structures.parent.get(i).rtype, "L")) {
                        equipImgType.setImageResource(R.drawable.location);
                    }
                } else {
                    equipImgType.setImageResource(R.drawable.costrollup);
                }
                // Row text reads type - equipment - description ( organization ), e.g. "X - E1 -
                // Pump ( O1 ) "; a null field is printed as "null" by string concatenation.
                String data = structures.parent.get(i).type + " - " + structures.parent.get(i).equipment + " - " + structures.parent.get(i).description + " ( " + structures.parent.get(i).organization + " ) ";
                LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // Stacked rows get 1 px vertical margins, a single row 10 px.
                if (structures.parent.size() > 1)
                    etParams.setMargins(2, 1, 2, 1);
                else
                    etParams.setMargins(2, 10, 2, 10);

                etParams.weight = 1;
                row.setLayoutParams(etParams);
                etParent.setText(data);//Set Data to the text box
                // The tag carries the parent structure so the focus listener can make it the
                // current node.
                etParent.setTag(structures.parent.get(i));//Set R5Structure Data Model
                etParent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    /*
                     * Highlights the focused header row and makes its structure
                     * the current node; restores the normal look when focus is lost.
                     */
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            EditText currentText = (EditText) v;
                            currentText.setTypeface(null, Typeface.BOLD);
                            currentText.setTextColor(Utility.getResources().getColor(R.color.listViewCellHilited));

                            ((EquipmentStructureDataController) mDataController).getCurrentNode().selected = false;
                            if (((InMemoryTreeStateManager<R5STRUCTURES>) manager).isInTree(((EquipmentStructureDataController) mDataController).getCurrentNode())) {
                                ((InMemoryTreeStateManager) manager).internalDataSetChanged();
                            }
                            ((EquipmentStructureDataController) mDataController).setCurrentNode((R5STRUCTURES) currentText.getTag());

                        } else {
                            EditText currentText = (EditText) v;
                            currentText.setTypeface(null, Typeface.NORMAL);
                            currentText.setTextColor(Utility.getResources().getColor(R.color.white));
                        }
                    }
                });
                llStructHeader.addView(row);
            }
            // Empty parent list: one blank header row with the layout's default text and icon.
            if (structures.parent.size() == 0) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.equip_struct_header, null);
                EditText etParent = (EditText) row.findViewById(R.id.txtParent);
                LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                etParams.setMargins(2, 10, 2, 10);
                etParams.weight = 1;
                row.setLayoutParams(etParams);
                llStructHeader.addView(row);
            }
        } else {
            // No parent list at all: the same single blank row.
            LinearLayout llStructHeader = (LinearLayout) getView().findViewById(R.id.llStructHeader);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.equip_struct_header, null);
            EditText etParent = (EditText) row.findViewById(R.id.txtParent);
            LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            etParams.setMargins(2, 10, 2, 10);
            etParams.weight = 1;
            row.setLayoutParams(etParams);
            llStructHeader.addView(row);
        }
    }
}
