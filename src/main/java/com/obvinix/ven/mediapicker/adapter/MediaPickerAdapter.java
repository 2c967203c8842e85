/*
 * Shows media entries in a RecyclerView, where each entry's type decides how its cell looks and
 * what a tap does. Images, videos and samples report the item, the take-photo entry calls
 * onTakePhotoClick, and a no-permission entry shows a notice with a settings button. The host sets
 * items and the three callbacks, and MediaPickerDiffCallback compares an old and a new list for
 * DiffUtil. Item and take-photo taps share one throttle timestamp. The adapter keeps the
 * RecyclerView it is attached to so it can obtain a Context when binding the notice.
 */
package com.obvinix.ven.mediapicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvinix.ven.mediapicker.databinding.ItemMediaBinding;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaItem;
import unnamed.MediaSourceType;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;
import unnamed.StringIds;
import kotlin.Unit;

public final class MediaPickerAdapter extends RecyclerView.Adapter<MediaPickerAdapter.ViewHolder> {
  public static final class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView){
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
  }

  /**
   * Compares two MediaItem lists for DiffUtil. Identity uses equals on the whole item, while
   * contents are compared field by field.
   */
  public static final class MediaPickerDiffCallback extends DiffUtil.Callback {
    public final List oldList;

    public final List newList;

    public MediaPickerDiffCallback(List old, List newItems){
            super();
            Intrinsics.checkNotNullParameter(old, "old");
            Intrinsics.checkNotNullParameter(newItems, "new");
            this.oldList = old;
            this.newList = newItems;
        }

    @Override
    public int getOldListSize(){
            return oldList.size();
        }

    @Override
    public int getNewListSize(){
            return newList.size();
        }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos){
            // Items match only when equals holds, so the result depends on how MediaItem defines
            // equality.
            return Intrinsics.areEqual(oldList.get(oldPos), newList.get(newPos));
        }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos){
            boolean typeSame = ((MediaItem) oldList.get(oldPos)).getType() == ((MediaItem) newList.get(newPos)).getType();
            boolean uriSame = Intrinsics.areEqual(((MediaItem) oldList.get(oldPos)).getUri(), ((MediaItem) newList.get(newPos)).getUri());
            boolean idSame = ((MediaItem) oldList.get(oldPos)).getId() == ((MediaItem) newList.get(newPos)).getId();
            boolean nameSame = Intrinsics.areEqual(((MediaItem) oldList.get(oldPos)).getName(), ((MediaItem) newList.get(newPos)).getName());
            boolean dirSame = Intrinsics.areEqual(((MediaItem) oldList.get(oldPos)).getDirectory(), ((MediaItem) newList.get(newPos)).getDirectory());
            // All five fields must match for DiffUtil to treat the cell as unchanged.
            return typeSame && uriSame && idSame && nameSame && dirSame;
        }
  }

  /**
   * Starts empty. setItems swaps the reference without calling any notify method, so the caller
   * has to notify or dispatch a DiffUtil result itself.
   */
  public List items = CollectionsKt.emptyList();

  /**
   * Time in milliseconds of the last tap accepted by throttleClick. It starts at 0, so the first
   * tap passes.
   */
  public long lastClickTime;

  public Function0 onSettingsClick = MediaPickerAdapter::onSettingsClick$lambda$0;

  public Function1 onItemClick = given -> onItemClick$lambda$2((MediaItem) given);

  public Function0 onTakePhotoClick = MediaPickerAdapter::onTakePhotoClick$lambda$4;

  /**
   * Set in onAttachedToRecyclerView and read by bindNoPermission to get a Context; it is null
   * before attachment.
   */
  public RecyclerView recyclerView;

  public static final Unit onSettingsClick$lambda$0(){
        return Unit.INSTANCE;
    }

  public static final Unit onItemClick$lambda$2(MediaItem it){
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

  public static final Unit onTakePhotoClick$lambda$4(){
        return Unit.INSTANCE;
    }

  public final void setOnItemClick(Function1 resultCallback){
        Intrinsics.checkNotNullParameter(resultCallback, "<set-?>");
        onItemClick = resultCallback;
    }

  public final void setOnTakePhotoClick(Function0 composeNodeFactory){
        Intrinsics.checkNotNullParameter(composeNodeFactory, "<set-?>");
        onTakePhotoClick = composeNodeFactory;
    }

  public final List getItems(){
        return items;
    }

  public final void setItems(List list){
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        items = list;
    }

  /**
   * Clips flItem to the 12dp rounded outline from MediaOutlineProvider.
   */
  public final void setupOutline(ItemMediaBinding binding){
        binding.flItem.setOutlineProvider(new MediaOutlineProvider());
        binding.flItem.setClipToOutline(true);
    }

  /**
   * Cells are recycled, so both branches set the notice's visibility and the button listener; a
   * cell reused from a no-permission entry therefore hides the notice again.
   */
  public final void bindNoPermission(MediaItem model, ItemMediaBinding binding){
        MediaSourceType sourceType = model.getType();
        switch(sourceType){
            case NO_PERMISSION:
            {
              // Without an attached RecyclerView the message text keeps whatever it had, but the
              // notice is still shown.
              View view = recyclerView;
              if(view != null){
                Context context = view.getContext();
                if(context != null){
                  String string = context.getString(StringIds.prompt_describe_03);
                  if(string != null){
                    TextView tvNoPermission = binding.incNoPermission.tvNoPermission;
                    StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                    View view2 = recyclerView;
                    Context context2;
                    String string2;
                    // Uses an empty app name when the view, context or string is unavailable, so
                    // the format still gets its argument.
                    if(view2 == null || (context2 = view2.getContext()) == null
                        || (string2 = context2.getString(StringIds.app_name)) == null){
                      string2 = "";
                    }
                    String format = String.format(string, Arrays.copyOf(new Object[] {string2}, 1));
                    Intrinsics.checkNotNullExpressionValue(format,"format(...)");
                    tvNoPermission.setText(format);
                  }
                }
              }
              // 0 is View.VISIBLE, and the 8 below is View.GONE.
              binding.incNoPermission.getRoot().setVisibility(0);
              binding.incNoPermission.changeSetting.setOnClickListener(v -> bindNoPermission$lambda$5(this, v));
              break;
            }
            default:
              binding.incNoPermission.getRoot().setVisibility(8);
              // Installs a no-op so a recycled cell drops the previous settings listener.
              binding.incNoPermission.changeSetting.setOnClickListener(v -> bindNoPermission$lambda$6(v));
              break;
        }

    }

  public static final void bindNoPermission$lambda$5(MediaPickerAdapter this$0, View v){
        this$0.onSettingsClick.invoke();
    }

  public static final void bindNoPermission$lambda$6(View v){
    }

  /**
   * Every branch replaces flItem's listener, so a recycled cell never keeps the previous one.
   * Types outside the four listed get a no-op.
   */
  public final void bindClickListeners(MediaItem model, ItemMediaBinding binding){
        MediaSourceType sourceType = model.getType();
        switch(sourceType){
            case VIDEO:
            case IMAGE:
            case SAMPLE:
              binding.flItem.setOnClickListener(v -> bindClickListeners$lambda$7(this, model, v));
              break;
            case TAKE_PHOTO:
              binding.flItem.setOnClickListener(v -> bindClickListeners$lambda$9(this, v));
              break;
            default:
              binding.flItem.setOnClickListener(v -> bindClickListeners$lambda$10(v));
              break;
        }

    }

  public static final void bindClickListeners$lambda$7(MediaPickerAdapter this$0, MediaItem $model, View it){
        // The captured model is the one bound to this cell, and the tap passes through the shared
        // throttle.
        this$0.throttleClick(() -> bindClickListeners$lambda$7$lambda$6(this$0, $model));
    }

  public static final Unit bindClickListeners$lambda$7$lambda$6(MediaPickerAdapter this$0, MediaItem $model){
        this$0.onItemClick.invoke($model);
        return Unit.INSTANCE;
    }

  public static final void bindClickListeners$lambda$9(MediaPickerAdapter this$0, View it){
        this$0.throttleClick(() -> bindClickListeners$lambda$9$lambda$8(this$0));
    }

  public static final Unit bindClickListeners$lambda$9$lambda$8(MediaPickerAdapter this$0){
        this$0.onTakePhotoClick.invoke();
        return Unit.INSTANCE;
    }

  public static final void bindClickListeners$lambda$10(View it){
    }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position){
        Intrinsics.checkNotNullParameter(holder, "holder");
        ItemMediaBinding binding = ItemMediaBinding.bind(holder.itemView);
        Intrinsics.checkNotNullExpressionValue(binding,"bind(...)");
        MediaItem model = (MediaItem) items.get(position);
        // Only SAMPLE entries show the name label.
        if(model.getType() == MediaSourceType.SAMPLE){
          binding.name.setVisibility(0);
        }else{
          binding.name.setVisibility(8);
        }

        setupOutline(binding);
        // Each cell's image is loaded from the item's Uri.
        Glide.with(binding.getRoot().getContext()).load(model.getUri()).into(binding.itemImage);
        if(model.getType() == MediaSourceType.VIDEO){
          binding.timeText.setVisibility(0);
          // For example, a duration of 125000 ms shows 02:05.
          binding.timeText.setText(formatDuration(model.getDuration()));
        }else{
          binding.timeText.setVisibility(8);
        }

        // These two run on every bind so that notice state and listeners always match the current
        // model.
        bindNoPermission(model, binding);
        bindClickListeners(model, binding);
    }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        Intrinsics.checkNotNullParameter(parent, "parent");
        ConstraintLayout root = ItemMediaBinding.inflate(LayoutInflater.from(parent.getContext())).getRoot();
        Intrinsics.checkNotNullExpressionValue(root,"getRoot(...)");
        return new ViewHolder(root);
    }

  @Override
  public int getItemCount(){
        return items.size();
    }

  // Ignores clicks that come within one second of the last accepted one
  public final void throttleClick(Function0 composeNodeFactory){
        long currentTime = System.currentTimeMillis();
        // Item and take-photo taps share this timestamp, so a tap on one blocks the other too. A
        // gap of exactly 1000 ms is still dropped, because the test is strictly greater.
        if(currentTime - lastClickTime > 1000){
          lastClickTime = currentTime;
          composeNodeFactory.invoke();
        }

    }

  /**
   * Converts milliseconds to minutes:seconds, truncating partial seconds. Minutes are never folded
   * into hours, so 3725000 ms gives 62:05.
   */
  public final String formatDuration(long duration){
        long seconds = duration / 1000 % 60;
        Object[] args = new Object[] {duration / 1000 / 60, seconds};
        // Locale.US keeps the digits ASCII whatever the device locale is.
        String format = String.format(Locale.US, "%02d:%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(format,"format(...)");
        return format;
    }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView){
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so bindNoPermission can reach a Context when binding the notice.
        this.recyclerView = recyclerView;
    }

  public final void setOnSettingsClick(Function0 composeNodeFactory){
        Intrinsics.checkNotNullParameter(composeNodeFactory, "<set-?>");
        onSettingsClick = composeNodeFactory;
    }
}
