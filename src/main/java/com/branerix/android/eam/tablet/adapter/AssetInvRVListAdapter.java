package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branerix.android.eam.common.model.R5ASSETINVENTORYPARAMS;
import com.branerix.android.eam.common.model.R5ASSETINVENTORYRESULTS;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.AssetInventoryActivity;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.AssetInventoryDataController;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.AssetInvDiffLocDiagFragment;
import com.branerix.android.eam.tablet.fragments.AssetInvFragment;

import java.util.List;

/**
 * Row adapter for the results of an asset inventory session; row text comes from the parent
 * list's GridData by position. Each row tells whether the asset was found where the system has it,
 * found at a different location or not found, and takes the user's answer: Found and Not Found are
 * saved at once, Different Location opens the observed-location dialog.
 * For store sessions (object type "C") the locations compared are the bins.
 */
public class AssetInvRVListAdapter extends ArrayAdapter<String[]> {

	private final EAMBaseActivity mActivity;

	protected static class ViewHolder {
		protected TextView tvInv;
		protected TextView tvInvDesc;
		protected CheckBox chkFound;
		protected CheckBox chkNotFound;
		protected CheckBox chkDiffLoc;
		protected TextView tvStatusDesc;
		protected TextView tvInvVeriDtDesc;
		protected View sysLocRow;
		protected TextView tvSystemLocDesc;
		protected TextView tvObservLocDesc;
		protected TextView tvResolutionDesc;
		protected TextView tvXCoordinateDesc;
		protected TextView tvYCoordinateDesc;
		protected TextView tvZCoordinateDesc;
	}

	public AssetInvRVListAdapter(EAMBaseActivity context, List<String[]> values) {
		super(context, R.layout.assetinv_rv_row, values);
		this.mActivity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final listview_custom list = (listview_custom) parent;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.assetinv_rv_row, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvInv = (TextView) rowView.findViewById(R.id.tvInv);
			viewHolder.tvInvDesc = (TextView) rowView.findViewById(R.id.tvInvDesc);
			viewHolder.chkFound = (CheckBox) rowView.findViewById(R.id.chkFound);
			viewHolder.chkNotFound = (CheckBox) rowView.findViewById(R.id.chkNotFound);
			viewHolder.chkDiffLoc = (CheckBox) rowView.findViewById(R.id.chkDiffLoc);
			viewHolder.tvStatusDesc = (TextView) rowView.findViewById(R.id.tvStatusDesc);
			viewHolder.tvInvVeriDtDesc = (TextView) rowView.findViewById(R.id.tvInvVeriDtDesc);
			viewHolder.sysLocRow = (View) rowView.findViewById(R.id.tvSystemLocDesc).getParent();
			viewHolder.tvSystemLocDesc = (TextView) rowView.findViewById(R.id.tvSystemLocDesc);
			viewHolder.tvObservLocDesc = (TextView) rowView.findViewById(R.id.tvObservLocDesc);
			viewHolder.tvResolutionDesc = (TextView) rowView.findViewById(R.id.tvResolutionDesc);
			viewHolder.tvXCoordinateDesc = (TextView) rowView.findViewById(R.id.tvXCoordinateDesc);
			viewHolder.tvYCoordinateDesc = (TextView) rowView.findViewById(R.id.tvYCoordinateDesc);
			viewHolder.tvZCoordinateDesc = (TextView) rowView.findViewById(R.id.tvZCoordinateDesc);

			viewHolder.chkFound.setText(GenericUtility.getString("Found"));
			viewHolder.chkNotFound.setText(GenericUtility.getString("Not Found"));
			viewHolder.chkDiffLoc.setText(GenericUtility.getString("Different Location"));
			((TextView) rowView.findViewById(R.id.tvStatuslabel)).setText(GenericUtility.getString("Status"));
			((TextView) rowView.findViewById(R.id.tvInvVeriDtlabel)).setText(GenericUtility.getString("Verification Date"));
			((TextView) rowView.findViewById(R.id.tvSysLoclabel)).setText(GenericUtility.getString("System Location"));
			((TextView) rowView.findViewById(R.id.tvObservLoclabel)).setText(GenericUtility.getString("Observed Location"));
			((TextView) rowView.findViewById(R.id.tvResolutionlabel)).setText(GenericUtility.getString("Resolution"));
			((TextView) rowView.findViewById(R.id.tvXCoordinatelabel)).setText(GenericUtility.getString("X Coordinate"));
			((TextView) rowView.findViewById(R.id.tvYCoordinatelabel)).setText(GenericUtility.getString("Y Coordinate"));
			((TextView) rowView.findViewById(R.id.tvZCoordinatelabel)).setText(GenericUtility.getString("Z Coordinate"));
			// sync errors of a result are reviewed in the transaction log
			((View) rowView.findViewById(R.id.tvErrMsgDesc).getParent()).setVisibility(View.GONE);
			rowView.setTag(viewHolder);
		}

		GridData gridData = list.gridData;
		ViewHolder viewHolder = (ViewHolder) rowView.getTag();
		R5ASSETINVENTORYPARAMS session = Utility.getSession().getR5assetinventoryparams();
		boolean store = session != null && "C".equals(session.AIP_OBJ_TYPE);

		viewHolder.tvInv.setText(gridData.getFieldAsString("AIR_OBJ", position) + " ("
				+ gridData.getFieldAsString("AIR_OBJ_ORG", position) + ")");
		viewHolder.tvInvDesc.setText(gridData.getFieldAsString("AIR_OBJ_DESC", position));
		viewHolder.tvStatusDesc.setText(gridData.getFieldAsString("AIR_OBJ_STATUSDESC", position));
		viewHolder.tvInvVeriDtDesc.setText(GenericUtility.getDt_Str(gridData.getFieldAsDate("AIR_INVENTORYVERIFICATIONDATE", position)));
		String systemLoc = gridData.getFieldAsString(store ? "AIR_OBJ_BIN" : "AIR_SYSTEM_LOCATION", position);
		String observedLoc = gridData.getFieldAsString(store ? "AIR_OBSERVED_BINLOCATION" : "AIR_OBSERVED_LOCATION", position);
		viewHolder.tvSystemLocDesc.setText(systemLoc);
		viewHolder.tvObservLocDesc.setText(observedLoc);
		// a blind inventory does not show where the system has the asset
		viewHolder.sysLocRow.setVisibility(session != null && "+".equals(session.AIP_BLIND_INVENTORY) ? View.GONE : View.VISIBLE);
		viewHolder.tvResolutionDesc.setText(gridData.getFieldAsString("AIR_RESOLUTION", position));
		setCoordinate(viewHolder.tvXCoordinateDesc, gridData.getFieldAsString("AIR_OBJ_XCOORDINATE", position));
		setCoordinate(viewHolder.tvYCoordinateDesc, gridData.getFieldAsString("AIR_OBJ_YCOORDINATE", position));
		setCoordinate(viewHolder.tvZCoordinateDesc, gridData.getFieldAsString("AIR_OBJ_ZCOORDINATE", position));

		// the result as last saved: found, found elsewhere, or verified without being found; an
		// asset found elsewhere whose system location was then updated (UPDATELOC) has both alike
		boolean observed = !GenericUtility.isStringBlank(observedLoc);
		boolean elsewhere = observed && (!observedLoc.equals(systemLoc)
				|| "UPDATELOC".equals(gridData.getFieldAsString("AIR_AFTERUPDATE", position)));
		viewHolder.chkFound.setChecked(observed && !elsewhere);
		viewHolder.chkDiffLoc.setChecked(elsewhere);
		viewHolder.chkNotFound.setChecked(!observed && gridData.getFieldAsDate("AIR_INVENTORYVERIFICATIONDATE", position) != null);

		AssetInventoryDataController controller = getController();
		boolean canUpdate = controller != null && controller.canUpdate(null);
		viewHolder.chkFound.setEnabled(canUpdate);
		viewHolder.chkNotFound.setEnabled(canUpdate);
		viewHolder.chkDiffLoc.setEnabled(canUpdate);
		viewHolder.chkFound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveResult(list, position, true);
			}
		});
		viewHolder.chkNotFound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveResult(list, position, false);
			}
		});
		viewHolder.chkDiffLoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectRow(list, position);
				list.refreshList();
				AssetInventoryActivity.blnNewAsset = false;
				new AssetInvDiffLocDiagFragment().show(mActivity.getSupportFragmentManager(), "");
			}
		});

		// Highlight is driven by the list's own selection index, so colors are set on both paths to
		// undo what a recycled view carried.
		if (position == list.getList_sel_indx()) {
			rowView.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));
			int selectedText = Utility.getResources().getColor(R.color.listViewTextSelected);
			viewHolder.tvInv.setTextColor(selectedText);
			viewHolder.tvInvDesc.setTextColor(selectedText);
		} else {
			rowView.setBackgroundColor(Color.WHITE);
			viewHolder.tvInv.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
			viewHolder.tvInvDesc.setTextColor(Utility.getResources().getColor(R.color.listViewText));
		}
		return rowView;
	}

	private static void setCoordinate(TextView textView, String value) {
		textView.setText(value);
		((View) textView.getParent()).setVisibility(GenericUtility.isStringBlank(value) ? View.GONE : View.VISIBLE);
	}

	private AssetInventoryDataController getController() {
		AssetInvFragment fragment = (AssetInvFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.woAssetInvFragment);
		return fragment == null ? null : (AssetInventoryDataController) fragment.mDataController;
	}

	/**
	 * Selects the row as a click on it does: the controller's record becomes the row's result.
	 */
	private void selectRow(listview_custom list, int position) {
		list.setList_sel_indx(position);
		getController().setModel(list.gridData, position);
	}

	/**
	 * Found: observed where the system has it. Not found: no observed location. The row shows the
	 * saved result again until the controller reports the save.
	 */
	private void saveResult(listview_custom list, int position, boolean found) {
		selectRow(list, position);
		list.refreshList();
		AssetInventoryActivity.blnNewAsset = false;
		AssetInventoryDataController controller = getController();
		R5ASSETINVENTORYRESULTS result = controller.mRecordValue;
		if ("C".equals(Utility.getSession().getR5assetinventoryparams().AIP_OBJ_TYPE)) {
			result.AIR_OBSERVED_BINLOCATION = found ? result.OBJ_BIN : null;
		} else {
			result.AIR_OBSERVED_LOCATION = found ? result.AIR_SYSTEM_LOCATION : null;
			result.AIR_OBSERVED_LOCATION_ORG = found ? result.AIR_SYSTEM_LOCATION_ORG : null;
		}
		result.AIR_AFTERUPDATE = "NONE";
		controller.syncAssetInventoryResult();
	}
}
