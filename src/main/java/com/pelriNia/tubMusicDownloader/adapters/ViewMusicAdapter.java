/*
 * Lists downloaded audio files by title. A tap reports the row position through onPlayClicked. A
 * long press opens a Delete/Share/Cancel dialog. Delete removes the file at the Uri's path and,
 * only if that works, drops the row and renumbers the rows after it. Share sends the Uri as an
 * ACTION_SEND stream through a chooser. The list is the caller's own reference, so removals here
 * also change the caller's list.
 */
package com.pelriNia.tubMusicDownloader.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.model.ViewMusicModel;

import java.io.File;
import java.util.List;

public class ViewMusicAdapter extends RecyclerView.Adapter<ViewMusicAdapter.ViewHolder> {

    Context context;
    List<ViewMusicModel> videoModelList;
    OnVideoListener onVideoListener;
    /**
     * Position of the row whose dialog was last opened. It is set on long press and read when a
     * dialog item is picked.
     */
    int dlt_num=0;

    public ViewMusicAdapter(List<ViewMusicModel> videoModelList, Context context, OnVideoListener onVideoListener) {
        this.videoModelList = videoModelList;
        this.context = context;
        this.onVideoListener = onVideoListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_dowanloaded_layout, parent, false);
        return new ViewHolder(view, onVideoListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.FilesTitle.setText(videoModelList.get(position).getTitle());


        // A new listener is set on every bind and captures that bind's position, which is why rows
        // after a deletion must be rebound to pick up their new positions.
        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogStyleCorner);
                dialogBuilder.setTitle(videoModelList.get(position).getTitle());

                dlt_num = position;

                String[] items = new String[] { "Delete", "Share", "Cancel"};

                dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `which` indexes the items array: 0 is Delete and 1 is Share. Cancel (2)
                        // only closes the dialog.
                        if (which == 0) {

                            // If no file exists at the Uri's path, nothing happens: there is no
                            // toast and the row stays.
                            File fdelete = new File(videoModelList.get(dlt_num).getVideoUri().getPath());
                            if (fdelete.exists()) {
                                if (fdelete.delete()) {
                                    Toast.makeText(context, videoModelList.get(dlt_num).getTitle() + " Deleted Successfully", Toast.LENGTH_LONG).show();
                                    // The item is removed from the list before the notify calls so
                                    // the adapter count matches. Example: deleting position 2 of 5
                                    // leaves 4 items, and rows from position 2 onward are rebound
                                    // so their long-press listeners capture the new positions.
                                    videoModelList.remove(dlt_num);
                                    notifyItemRemoved(dlt_num);
                                    notifyItemRangeChanged(dlt_num, videoModelList.size());
                                } else {
                                    Toast.makeText(context, "Failed To Delete", Toast.LENGTH_LONG).show();
                                }
                            }




                        }else if (which==1){

                            // The Uri goes as EXTRA_STREAM and the title as EXTRA_TEXT, with an
                            // audio MIME type so the chooser offers apps that accept audio.
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("audio/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, videoModelList.get(dlt_num).getVideoUri());
                            shareIntent.putExtra(Intent.EXTRA_TEXT, videoModelList.get(dlt_num).getTitle());
                            context.startActivity(Intent.createChooser(shareIntent, "Share"));

                        }


                    }

                });
                dialogBuilder.show();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire and start playback.
                return true;
            }

        });
    }

    @Override
    public int getItemCount() {
        return videoModelList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView FilesTitle;
        RelativeLayout relativeLayout;
        OnVideoListener onVideoListener;

        public ViewHolder(@NonNull View itemView, OnVideoListener onVideoListener) {
            super(itemView);

            FilesTitle = itemView.findViewById(R.id.RVFilesTitle);
            relativeLayout = itemView.findViewById(R.id.ParentLayoutFiles);
            // The row layout handles both the tap here and the long press set in onBindViewHolder.
            relativeLayout.setOnClickListener(this);

            this.onVideoListener = onVideoListener;

        }

        @Override
        public void onClick(View v) {

            if (v.getId()==R.id.ParentLayoutFiles){
                // Reports the current adapter position, which stays correct after deletions
                // because the list and notifications are kept in step above.
                onVideoListener.onPlayClicked(getAdapterPosition());
            }

        }
    }

    public interface OnVideoListener {
        void onPlayClicked(int position);
    }

}
