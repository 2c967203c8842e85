/*
 * Lists media folders in a RecyclerView, one row per key of the directories map, showing a folder
 * title, the folder's item count and its first item as a cover. Row order follows the map's key
 * iteration order, which the default LinkedHashMap keeps as insertion order. Tapping a row passes
 * that folder's key to onDirClick. Whether the combined folder is labelled all photos or all
 * videos is decided once, from the first item of the first folder, and cached in videoOnly.
 */
package com.obvinix.ven.mediapicker.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvinix.ven.mediapicker.databinding.ItemMediaDirBinding;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import unnamed.MediaItem;
import unnamed.MediaSourceType;
import kotlin.jvm.functions.Function1;
import unnamed.StringIds;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class MediaDirAdapter extends RecyclerView.Adapter<MediaDirAdapter.ViewHolder> {
  public static final class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView){
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
  }

  /**
   * Keys are folder paths or the all-media sentinel key, and values are lists of MediaItem.
   * setDirectories swaps the reference without notifying the adapter.
   */
  public Map directories = new LinkedHashMap<>();

  /**
   * Receives the tapped folder key. It defaults to a no-op.
   */
  public Function1 onDirClick = given -> onDirClick$lambda$0((String) given);

  /**
   * Null until the first bind sets it. After that it stays fixed, even if directories is later
   * replaced.
   */
  public Boolean videoOnly;

  public static final Unit onDirClick$lambda$0(String it){
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

  /**
   * Clips each row's flItem to the 24dp rounded outline from DirOutlineProvider.
   */
  public final void setupOutline(ItemMediaDirBinding binding){
        binding.flItem.setOutlineProvider(new DirOutlineProvider());
        binding.flItem.setClipToOutline(true);
    }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position){
        Intrinsics.checkNotNullParameter(holder, "holder");
        ItemMediaDirBinding binding = ItemMediaDirBinding.bind(holder.itemView);
        Intrinsics.checkNotNullExpressionValue(binding,"bind(...)");
        setupOutline(binding);
        // Copies the key set into a list on every bind so the row can be indexed by position.
        String folderPath = (String) CollectionsKt.toList(directories.keySet()).get(position);
        if(videoOnly == null){
            // Requires the first folder to hold at least one item when this runs, since it reads
            // the first element of the first value list.
            videoOnly = ((MediaItem) CollectionsKt.first((List) CollectionsKt.toList(directories.values()).get(0))).getType() == MediaSourceType.VIDEO;
        }

        TextView dirName = binding.dirName;
        String dirTitle;
        // Sentinel key for the combined directory holding all media
        if(Intrinsics.areEqual(folderPath,"22b4c053-140c-4276-83f8-7aebf245f539")){
          // The sentinel row reads all_video only when videoOnly is TRUE, and all_photo otherwise.
          dirTitle = holder.itemView.getContext().getString(!Intrinsics.areEqual(videoOnly, Boolean.TRUE) ? StringIds.all_photo : StringIds.all_video);
        }else{
          // Takes the second-to-last slash-separated piece, so the pieces [storage, DCIM, Camera,
          // x.jpg] yield Camera. With fewer than two pieces, the whole key is shown.
          List parts = StringsKt.split(folderPath, new String[]{"/"}, false, 0);
          dirTitle = parts.size() >= 2 ? (String) parts.get(parts.size() - 2) : folderPath;
        }

        dirName.setText(dirTitle);
        TextView photoNumber = binding.photoNumber;
        List dirItems = (List) directories.get(folderPath);
        // A key with no list shows a count of 0.
        photoNumber.setText(String.valueOf(dirItems != null ? dirItems.size() : 0));
        RequestBuilder request = Glide.with(binding.getRoot().getContext()).asDrawable();
        List coverItems = (List) directories.get(folderPath);
        MediaItem coverItem;
        Uri coverUri;
        // The first list element is the cover, so each folder's list must be non-empty; a missing
        // list leaves the Uri null.
        if(coverItems != null && (coverItem = (MediaItem) coverItems.get(0)) != null){
          coverUri = coverItem.getUri();
        }else{
          coverUri = null;
        }
        request.load(coverUri).into(binding.itemImage);
        // The listener captures the key bound to this position, so a tap reports that folder.
        binding.getRoot().setOnClickListener(v -> onBindViewHolder$lambda$1(this, folderPath, v));
    }

  public static final void onBindViewHolder$lambda$1(MediaDirAdapter this$0, String $folderPath, View v){
        this$0.onDirClick.invoke($folderPath);
    }

  @Override 
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        Intrinsics.checkNotNullParameter(parent, "parent");
        ConstraintLayout root = ItemMediaDirBinding.inflate(LayoutInflater.from(parent.getContext())).getRoot();
        Intrinsics.checkNotNullExpressionValue(root,"getRoot(...)");
        return new ViewHolder(root);
    }

  @Override
  public int getItemCount(){
        // One row per key.
        return directories.keySet().size();
    }

  public final void setDirectories(Map map){
        Intrinsics.checkNotNullParameter(map, "<set-?>");
        directories = map;
    }

  public final void setOnDirClick(Function1 resultCallback){
        Intrinsics.checkNotNullParameter(resultCallback, "<set-?>");
        onDirClick = resultCallback;
    }
}
