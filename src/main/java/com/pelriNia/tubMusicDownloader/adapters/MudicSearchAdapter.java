/*
 * Binds a list of search results to rows, each showing a title and a thumbnail loaded by Glide.
 * Taps are passed back to the caller as positions: the download icon calls onDownloadClicked and
 * the whole row calls onViewClicked. The adapter keeps a reference to the caller's list, not a
 * copy, so the caller must change that list and notify the adapter for the rows to update. The
 * listener is given to each ViewHolder when it is created.
 */
package com.pelriNia.tubMusicDownloader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.model.SearchMusicModel;

import java.util.List;

public class MudicSearchAdapter extends RecyclerView.Adapter<MudicSearchAdapter.ViewHolder> {

    Context context;
    List<SearchMusicModel> searchMusicModelList;
    OnVideoListener onVideoListener;

    public MudicSearchAdapter(List<SearchMusicModel> searchMusicModelList, Context context, OnVideoListener onVideoListener) {
        this.searchMusicModelList = searchMusicModelList;
        this.context = context;
        this.onVideoListener = onVideoListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_search_mp3, parent, false);
        return new ViewHolder(view, onVideoListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A fresh spinner drawable is built on every bind and used as the Glide placeholder until
        // the thumbnail arrives.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        SearchMusicModel searchMusicModel = searchMusicModelList.get(position);
        holder.TitleTv.setText(searchMusicModel.getVideoTitle());
        // Loading into a recycled ImageView replaces any earlier Glide request on it, so a reused
        // row does not show the previous item's thumbnail.
        Glide.with(context).load(searchMusicModel.getVideoThumbnailUrl()).placeholder(circularProgressDrawable).into(holder.PosterTv);
    }

    @Override
    public int getItemCount() {
        return searchMusicModelList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView TitleTv;
        ImageView PosterTv, DownloadBtn;
        OnVideoListener onVideoListener;

        public ViewHolder(@NonNull View itemView, OnVideoListener onVideoListener) {
            super(itemView);

            DownloadBtn = itemView.findViewById(R.id.RVDownloadBtn);
            TitleTv = itemView.findViewById(R.id.RVTitle);
            PosterTv = itemView.findViewById(R.id.RVPoster);

            this.onVideoListener = onVideoListener;

            DownloadBtn.setOnClickListener(this);
            View finalParent = itemView.findViewById(R.id.RVFinalParent);
            finalParent.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Both click targets share this handler, so the view id decides which callback runs.
            switch (v.getId()){
                case R.id.RVDownloadBtn:
                    // Any exception from the download callback is swallowed here, while the row
                    // callback below has no such guard.
                    try {
                        onVideoListener.onDownloadClicked(getAdapterPosition());
                    }catch (Exception ignored){}
                    break;
                case R.id.RVFinalParent:
                    // getAdapterPosition gives the row's current place in the adapter, which the
                    // caller uses to index its own list.
                    onVideoListener.onViewClicked(getAdapterPosition());
            }

        }
    }
    /**
     * Both methods receive an adapter position, not a model, so the caller has to look the item up
     * in the list it passed in.
     */
    public interface OnVideoListener {
        void onDownloadClicked(int position);
        void onViewClicked(int position);
    }
}
