/*
 * Shows checklist items as rows with a completion checkbox, a notes line and an updated-by line,
 * and passes user edits to the owning CheckListCustomFrameLayout. Row values come from the
 * GridData held by the listview_custom parent, looked up by field name and position, rather than
 * from the list given to the constructor. getView fills the row and tags the note button and
 * checkbox with the position; setEvents then attaches listeners that read that tag when they fire,
 * and enabled applies the layout's flag. The isRefreshView field keeps the checkbox listener quiet
 * while getView sets the box in code. The pos and notes fields carry the row and text being edited
 * into the note dialog's buttons.
 */
package com.branerix.android.eam.tablet.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.framelayout.CheckListCustomFrameLayout;

import java.util.HashMap;
import java.util.List;

public class CheckListAdapter extends ArrayAdapter<String[]> {
    /**
     * Position of the row last acted on, taken from the view tag when the note button or checkbox
     * fires; it is -1 until then.
     */
    private int pos = -1;
    private final List<String[]> mList;
    private final EAMBaseActivity mActivity;
    /**
     * Note text shared by getView, the prefix-stripping step of the note button and the dialog
     * buttons. It holds whatever was set last, not a value per row.
     */
    private String notes;
    HashMap<Object, Object> obHashMap = new HashMap<Object, Object>();
    protected static class ViewHolder {
        protected TextView tvSequence;
        protected TextView tvCheckListCode;
        protected TextView tvNote;
        protected TextView tvUpdatedBy;
        protected CheckBox CheckList;
        protected ImageButton ibGreater;
    }
    /**
     * Receives note saves and completion changes, and its flag decides whether rows can be edited.
     */
    private CheckListCustomFrameLayout chklist;

    public CheckListAdapter (EAMBaseActivity activity, List<String[]> list, CheckListCustomFrameLayout chklist)
    {
        super(activity,R.layout.checklist_row, list);
        this.mList = list;
        this.mActivity =activity;
        this.chklist = chklist;

    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        if (null==row)
        {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.checklist_row, null);
            ViewHolder holder = new ViewHolder();
            holder.tvSequence = (TextView)row.findViewById(R.id.tvSequence);
            holder.tvCheckListCode = (TextView) row.findViewById(R.id.tvCheckListCode);
            holder.tvNote = (TextView)row.findViewById(R.id.tvNote);
            holder.tvUpdatedBy = (TextView)row.findViewById(R.id.tvUpdatedBy);

            holder.CheckList =(CheckBox)row.findViewById(R.id.CheckList);
            holder.ibGreater = (ImageButton) row.findViewById(R.id.ibGreater);
            row.setTag(holder);
        }
        // Requires the list's parent to be a listview_custom; any other ViewGroup makes this cast
        // throw ClassCastException.
        GridData gridData = ((listview_custom) parent).gridData;
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.tvSequence.setText(gridData.getFieldAsString("sequence", position));
        holder.tvCheckListCode.setText(gridData.getFieldAsString("description", position));


        // A null note leaves just the translated Notes label. Otherwise a note such as Leak shows
        // as Notes: Leak, the form the note button later strips back.
        String tempString = GenericUtility.getString("Notes");
        String tempNotes = notes = gridData.getFieldAsString("notes", position);
        if ( tempNotes != null)
            tempString = tempString + ": " + tempNotes;

        holder.tvNote.setText(tempString);

        // Suppress the checked-change listener while the row is being populated.
        isRefreshView = true;
        // A blank completed value unchecks the checkbox, so a recycled row does not show the
        // previous row's state.
        if (!GenericUtility.isStringBlank(gridData.getFieldAsString("completed", position)))
        {
            // Only the value + counts as completed; any other non-blank value unchecks the box.
            boolean isChecked  = gridData.getFieldAsString("completed", position).equals("+");
            holder.CheckList.setChecked(isChecked);
        }
        else
        {
            holder.CheckList.setChecked(false);
        }
        isRefreshView = false;



        // Builds Updated: user [date], with null parts turned into empty strings, so a row never
        // updated shows Updated:  [].
        tempString = GenericUtility.getString("Updated");
        tempNotes = gridData.getFieldAsString("updatedby", position);
        if ( tempNotes == null)
        {
            tempNotes= "";
        }
        tempString = tempString + ": " + tempNotes;

        tempNotes = gridData.getFieldAsString("dateupdated", position);
        if ( tempNotes == null)
        {
            tempNotes="";
        }
        tempString = tempString + " [" + tempNotes + "]";

        holder.tvUpdatedBy.setText(tempString);


        // Position tags let listeners on a recycled row act on the item the row now shows.
        holder.ibGreater.setTag(position);
        holder.CheckList.setTag(position);

        // Listeners are replaced on every bind, so each row carries only the latest set.
        setEvents(row);

        enabled(row, chklist.flag);

        return row;
    }

    /**
     * Enables both the checkbox and the note button when v is true and disables them when it is
     * false, so a read-only checklist cannot be changed from its rows.
     */
    public void enabled( View row, Boolean v)
    {
        CheckBox CheckList = (CheckBox)  row.findViewById(R.id.CheckList);
        ImageButton ibGreater = (ImageButton) row.findViewById(R.id.ibGreater);
        if (v == false) {
            CheckList.setEnabled(false);
            ibGreater.setEnabled(false);
        }
        else{
            CheckList.setEnabled(true);
            ibGreater.setEnabled(true);
        }
    }
    /**
     * Looks up the row's views directly rather than through the ViewHolder, then binds the note
     * dialog and the checkbox reporting to them.
     */
    public void setEvents(View row){

        final TextView tvNote = (TextView) row.findViewById(R.id.tvNote);
        final TextView tvUpdatedBy= (TextView) row.findViewById(R.id.tvUpdatedBy);
        final ImageButton ibGreater = (ImageButton) row.findViewById(R.id.ibGreater);
        final CheckBox CheckList = (CheckBox)  row.findViewById(R.id.CheckList);
        ibGreater.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Recovers the bare note from the displayed label: the label alone is cut at its
                // length, "label: note" after the label and ": ".
                if (tvNote.getText().toString() != null)
                {

                    // Strip the "Notes" / "Notes: " prefix from the displayed text.
                    notes = tvNote.getText().toString();
                    String tempString = GenericUtility.getString("Notes");
                    if (notes.equals(tempString)){
                        notes = notes.substring(tempString.length());}
                    else{
                        notes = notes.substring(tempString.length() + 2);}
                }

                // The position is captured now because the dialog buttons run later and use it
                // when saving.
                pos = (Integer)ibGreater.getTag();

                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.checklist_lov, null);

                // A new dialog with a freshly inflated layout is built on each click and prefilled
                // with the stripped note.
                final AlertDialog alert = new AlertDialog.Builder(getContext()).create();

                alert.setView(layout);


                final EditText tvLovNote = (EditText) layout.findViewById(R.id.tvLovNote);

                if (tvLovNote != null) {
                    tvLovNote.setText(notes);
                }
                Button btnDone = (Button) layout.findViewById(R.id.btnDone);//Done Button
                btnDone.setText(GenericUtility.getString("Done"));

                btnDone.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Done keeps the edited text, shows it in the row as Notes: text, and
                        // passes the text and position to the layout.
                        notes = tvLovNote.getText().toString();
                        String tempString = GenericUtility.getString("Notes");
                        tempString = tempString + ": " + notes;
                        tvNote.setText(tempString);
                        chklist.ChecklistNoteViewControllerSaved(notes,pos);
                        alert.cancel();
                    }
                });

                Button btnClear = (Button) layout.findViewById(R.id.btnClear);//Clear Button
                btnClear.setText(GenericUtility.getString("Clear"));

                btnClear.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clear saves an empty note to the layout but leaves the row's note label
                        // as it was until the row is bound again.
                        notes = "";
                        chklist.ChecklistNoteViewControllerSaved(notes,pos);
                        alert.cancel();
                    }
                });

                alert.show();
            }
        });

        CheckList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Returns early while getView is setting the box, so only taps by the user are
                // reported.
                if (isRefreshView)
                    return;
                pos = (Integer)CheckList.getTag();
                String tempString = GenericUtility.getString("Updated");
                // Reports the new state first, then shows the logged-in user's id and the current
                // date and time as the updater without waiting for a rebind.
                chklist.ChecklistTableViewCellCompletedPressed(CheckList.isChecked(),  pos);
                String tempNotes =  Utility.getSession().getLogInUser().getId();

                tempString = tempString + ": " + tempNotes;
                tempNotes = " [" +GenericUtility.getDtTime_Str(GenericUtility.currentDate());
                tempString = tempString + tempNotes + "]";
                tvUpdatedBy.setText(tempString);

            }
        });


    }
    /**
     * True only around getView's setChecked call, and read by the checkbox listener.
     */
    private boolean isRefreshView;
}
