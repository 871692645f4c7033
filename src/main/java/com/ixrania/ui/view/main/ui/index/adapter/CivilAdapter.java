/*
 * Shows a list of SamplePaperData rows, each with a number, a title and a download control. The
 * download control's look follows the item's paper, offline, downloaded and download-status
 * values. onCreateViewHolder inflates item_civil and the holder binds its views; onBindViewHolder
 * fills them and wires two clicks that pass the row position to the listener given through
 * setOnClickDownloadListener. A download tap is gated by a "downloading" flag in
 * GlobalPreferManager, the same key ComputerAdapter reads, so while it is true neither list starts
 * another request.
 */
package com.ixrania.ui.view.main.ui.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrania.R;
import com.ixrania.common_interfaces.OnClickDownloadListener;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.data.SamplePaperData;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

import java.util.ArrayList;

public class CivilAdapter extends RecyclerView.Adapter<CivilAdapter.CivilViewHolder> {

    private Context context;
    /**
     * Kept as the caller's own list, not a copy, and read on every bind and count, so the owner's
     * changes show once RecyclerView rebinds.
     */
    private ArrayList<SamplePaperData> paperDataArrayList;

    /**
     * Must be set before the user taps a row, because both click handlers call it without a null
     * check.
     */
    private OnClickDownloadListener onClickDownloadListener;

    public void setOnClickDownloadListener(OnClickDownloadListener onClickDownloadListener) {
        this.onClickDownloadListener = onClickDownloadListener;
    }

    public CivilAdapter(Context context, ArrayList<SamplePaperData> paperDataArrayList) {
        this.context = context;
        this.paperDataArrayList = paperDataArrayList;
    }

    @NonNull
    @Override
    public CivilViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_civil, parent, false);
        return new CivilViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CivilViewHolder holder, int position) {
        SamplePaperData data = paperDataArrayList.get(position);
        // One-based label: position 0 shows "1".
        final String rowNumber = String.valueOf(position + 1);


        holder.tvCount.setText(rowNumber);
        holder.tv_title.setText(data.getName());

        // The offline check just below sets the same view again right after this. It decides the
        // visibility unless the not-downloaded sample branch further down hides the area once
        // more.
        if (data.getPaper().contains(Constants.CONTAINS_SAMPLE)) {
            holder.llDownload.setVisibility(View.GONE);
        } else {
            holder.llDownload.setVisibility(View.VISIBLE);
        }

        if (data.isOffline()) {
            holder.llDownload.setVisibility(View.GONE);
        } else {
            holder.llDownload.setVisibility(View.VISIBLE);
        }

        // Only the last row drops its separators; with five items only position 4 matches.
        if (position == paperDataArrayList.size() - 1) {
            holder.dotedLine.setVisibility(View.GONE);
            holder.viewSeparator.setVisibility(View.GONE);
            holder.viewEndSeparator.setVisibility(View.GONE);
        } else {
            holder.dotedLine.setVisibility(View.VISIBLE);
            holder.viewSeparator.setVisibility(View.VISIBLE);
            holder.viewEndSeparator.setVisibility(View.VISIBLE);
        }

        // The lambda captures the position of this bind, so the listener gets the index the row
        // had when it was last bound.
        holder.llMain.setOnClickListener(v -> {
            onClickDownloadListener.onClickTitleRequest(v, position);
        });

        holder.flDownload.setOnClickListener(v -> {
            // Shared flag: while it is true, a tap here or in ComputerAdapter only shows a wait
            // toast.
            if (!GlobalPreferManager.getBoolean("downloading", false)) {
                // With no network the tap does nothing at all; the flag and the views stay as they
                // were.
                if (CommonClass.isNetworkAvailable(context)) {
                    // The flag is set and the frame disabled before the listener runs, so a quick
                    // second tap cannot send a second request.
                    GlobalPreferManager.setBoolean("downloading", true);
                    holder.flDownload.setEnabled(false);
                    holder.iv_download.setVisibility(View.INVISIBLE);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    onClickDownloadListener.onClickDownloadRequest(v, position, data.getPaper());
                }
            } else {
                CommonClass.showToast(context, Constants.PLEASE_WAIT);
            }
        });

        // Static downloaded state comes first; the status checks below may override the icons, the
        // text and the enabled state.
        if (data.isDownloaded()) {
            holder.iv_downloaded.setVisibility(View.VISIBLE);
            holder.iv_download.setVisibility(View.INVISIBLE);
            holder.tv_download.setVisibility(View.VISIBLE);
            holder.tv_download.setText(R.string.completed);
        } else {
            if (data.getPaper().contains(Constants.CONTAINS_SAMPLE)) {
                holder.llDownload.setVisibility(View.GONE);
            } else {
                holder.iv_download.setVisibility(View.VISIBLE);
                holder.iv_downloaded.setVisibility(View.INVISIBLE);
                holder.tv_download.setVisibility(View.VISIBLE);
                holder.tv_download.setText(R.string.download);
            }
        }

        // A recycled holder starts again from the layout's state: frame enabled, animation hidden.
        holder.flDownload.setEnabled(true);
        holder.downloadLottie.setVisibility(View.INVISIBLE);
        // Progress is held as a percentage, while Lottie takes 0 to 1: a stored 45 becomes 0.45.
        if (data.getDownloadStatus() == Constants.DOWNLOAD_PROGRESS) {
            holder.flDownload.setEnabled(false);
            holder.iv_download.setVisibility(View.INVISIBLE);
            holder.tv_download.setVisibility(View.INVISIBLE);
            holder.downloadLottie.setVisibility(View.VISIBLE);
            holder.downloadLottie.setProgress(data.getProgress() / 100f);
        } else if (data.getDownloadStatus() == Constants.DOWNLOAD_COMPLETED) {
            holder.flDownload.setEnabled(false);
            holder.iv_download.setVisibility(View.INVISIBLE);
            holder.tv_download.setVisibility(View.VISIBLE);
            holder.iv_downloaded.setVisibility(View.VISIBLE);
            holder.downloadLottie.setVisibility(View.INVISIBLE);
            holder.tv_download.setText(R.string.completed);
            holder.downloadLottie.setMinProgress(0f);
            holder.downloadLottie.setProgress(data.getProgress() / 100f);
            holder.downloadLottie.setMaxProgress(1f);
        } else if (data.getDownloadStatus() == Constants.DOWNLOAD_FAILED) {
            holder.flDownload.setEnabled(true);
            holder.iv_download.setVisibility(View.VISIBLE);
            holder.tv_download.setVisibility(View.VISIBLE);
            holder.iv_downloaded.setVisibility(View.GONE);
            holder.downloadLottie.setVisibility(View.GONE);
            holder.tv_download.setText(R.string.failed_retry);
        }
    }

    @Override
    public int getItemCount() {
        // With an empty list this is zero, and onBindViewHolder is never called.
        return paperDataArrayList.size();
    }

    /**
     * Holds one row's views; the fields keep package access so the binding class in this package
     * can assign them.
     */
    class CivilViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewDoted)
        View dotedLine;

        @BindView(R.id.viewSeparator)
        View viewSeparator;

        @BindView(R.id.viewEndSeparator)
        View viewEndSeparator;

        @BindView(R.id.tvCount)
        TextView tvCount;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.iv_downloaded)
        ImageView iv_downloaded;

        @BindView(R.id.iv_download)
        ImageView iv_download;

        @BindView(R.id.tv_download)
        TextView tv_download;

        @BindView(R.id.fl_download)
        FrameLayout flDownload;

        @BindView(R.id.ll_download)
        LinearLayout llDownload;

        @BindView(R.id.ll_main)
        LinearLayout llMain;

        @BindView(R.id.downloadProgress)
        LottieAnimationView downloadLottie;

        CivilViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills every field from itemView; a missing id in item_civil throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
