/*
 * Shows a numbered list of SamplePaperData rows, each with a title and a download control whose
 * look follows the paper's sample, offline, downloaded and download-status values. Holders are
 * recycled, so onBindViewHolder resets every toggled view on each bind, then applies the status
 * last so it overrides the earlier checks. Clicks on a row or on its download area go to the
 * OnClickDownloadListener with the row position. A shared "downloading" preference flag lets only
 * one download be started at a time across all rows.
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

public class MechanicalAdapter extends RecyclerView.Adapter<MechanicalAdapter.MechanicalViewHolder> {
    private Context context;
    private ArrayList<SamplePaperData> paperDataArrayList;
    /**
     * Must be set before any row is clicked, because both click handlers call it without a null
     * check.
     */
    private OnClickDownloadListener onClickDownloadListener;

    public MechanicalAdapter(Context context, ArrayList<SamplePaperData> paperDataArrayList) {
        this.context = context;
        this.paperDataArrayList = paperDataArrayList;
    }

    public void setOnClickDownloadListener(OnClickDownloadListener onClickDownloadListener){
        this.onClickDownloadListener = onClickDownloadListener;
    }

    @NonNull
    @Override
    public MechanicalAdapter.MechanicalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mech,parent,false);
        return new MechanicalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MechanicalAdapter.MechanicalViewHolder holder, int position) {

        SamplePaperData data = paperDataArrayList.get(position);
        // Rows are numbered from one, so position 0 shows "1".
        String count = String.valueOf(position+1);
        holder.tvCount.setText(count);
        holder.tv_title.setText(data.getName());

        if (data.getPaper().contains(Constants.CONTAINS_SAMPLE)){
            holder.llDownload.setVisibility(View.GONE);
        }else{
            holder.llDownload.setVisibility(View.VISIBLE);
        }

        // This sets the same view as the sample check above and runs after it, so at this point
        // the offline value decides whether llDownload shows. The not-downloaded branch below can
        // still hide it for sample papers.
        if (data.isOffline()) {
            holder.llDownload.setVisibility(View.GONE);
        }else{
            holder.llDownload.setVisibility(View.VISIBLE);
        }
        // Only the last row hides its three separator views; with five papers that is position 4.
        if (position==paperDataArrayList.size()-1){
            holder.dotedLine.setVisibility(View.GONE);
            holder.viewSeparator.setVisibility(View.GONE);
            holder.viewEndSeparator.setVisibility(View.GONE);
        }else{
            holder.dotedLine.setVisibility(View.VISIBLE);
            holder.viewSeparator.setVisibility(View.VISIBLE);
            holder.viewEndSeparator.setVisibility(View.VISIBLE);
        }
        holder.llMain.setOnClickListener(view -> onClickDownloadListener.onClickTitleRequest(view,position));
        holder.flDownload.setOnClickListener(view -> {
            // If the flag is already true, only a wait toast is shown. If it is false but there is
            // no network, nothing happens at all. Otherwise the flag is set before the request so
            // a second tap on any row is refused, and this button is disabled with its icon and
            // label hidden.
            if (!GlobalPreferManager.getBoolean("downloading",false)){
                if (CommonClass.isNetworkAvailable(context)) {
                    GlobalPreferManager.setBoolean("downloading",true);
                    holder.flDownload.setEnabled(false);
                    holder.iv_download.setVisibility(View.INVISIBLE);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    onClickDownloadListener.onClickDownloadRequest(view, position,data.getPaper());
                }
            }else{
                CommonClass.showToast(context,Constants.PLEASE_WAIT);
            }
        });

        // A downloaded paper shows the done icon and the completed label. Otherwise sample papers
        // lose the whole download area and other papers show the download prompt.
        if (data.isDownloaded()){
            holder.iv_downloaded.setVisibility(View.VISIBLE);
            holder.iv_download.setVisibility(View.INVISIBLE);
            holder.tv_download.setVisibility(View.VISIBLE);
            holder.tv_download.setText(R.string.completed);
        }else{
            if (data.getPaper().contains(Constants.CONTAINS_SAMPLE)){
                holder.llDownload.setVisibility(View.GONE);
            }else{
                holder.iv_download.setVisibility(View.VISIBLE);
                holder.iv_downloaded.setVisibility(View.INVISIBLE);
                holder.tv_download.setVisibility(View.VISIBLE);
                holder.tv_download.setText(R.string.download);
            }
        }

        // This reset runs before the status checks so a recycled holder does not keep a disabled
        // button or a visible animation from an earlier row. A status matching none of the three
        // constants leaves this reset state in place.
        holder.flDownload.setEnabled(true);
        holder.downloadLottie.setVisibility(View.INVISIBLE);
        if (data.getDownloadStatus()==Constants.DOWNLOAD_PROGRESS){
            holder.flDownload.setEnabled(false);
            holder.iv_download.setVisibility(View.INVISIBLE);
            holder.tv_download.setVisibility(View.INVISIBLE);
            holder.downloadLottie.setVisibility(View.VISIBLE);
            // Progress is held out of 100 and Lottie takes a fraction, so 45 becomes 0.45. The
            // float cast is applied before dividing by 100, so the result keeps its fraction.
            holder.downloadLottie.setProgress((float)data.getProgress()/100);
        }else if (data.getDownloadStatus()==Constants.DOWNLOAD_COMPLETED){
            holder.flDownload.setEnabled(false);
            holder.iv_download.setVisibility(View.INVISIBLE);
            holder.tv_download.setVisibility(View.VISIBLE);
            holder.iv_downloaded.setVisibility(View.VISIBLE);
            holder.downloadLottie.setVisibility(View.INVISIBLE);
            holder.tv_download.setText(R.string.completed);
            holder.downloadLottie.setMinProgress(0f);
            holder.downloadLottie.setProgress((float)data.getProgress()/100);
            holder.downloadLottie.setMaxProgress(1f);
        }else if (data.getDownloadStatus()==Constants.DOWNLOAD_FAILED){
            // A failed download re-enables the area and relabels it so the user can tap again to
            // retry.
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
        return paperDataArrayList.size();
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching _ViewBinding class and stay null
     * until the constructor has run.
     */
    class MechanicalViewHolder extends RecyclerView.ViewHolder{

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

        MechanicalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
