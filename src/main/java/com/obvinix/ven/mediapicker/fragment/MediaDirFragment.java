/*
 * Shows the media directories held by the activity-scoped picker view model as a two-column grid.
 * When one is tapped, it hands that directory's path to the view model and pops back to the
 * previous fragment. Once the view exists, onViewCreated sets up the grid and adapter, copies the
 * directory map into the adapter and then installs the click handler. The binding, the adapter and
 * both view models are built on first use through lazy holders. The view models come from the
 * hosting activity, so other fragments of that activity share their state. A bottom-inset value
 * observed from the choose view model pads the end of the list.
 */
package com.obvinix.ven.mediapicker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvinix.ven.mediapicker.adapter.MediaDirAdapter;
import com.obvinix.ven.mediapicker.databinding.FragmentMeidaDirBinding;
import com.obvinix.ven.mediapicker.viewModel.MediaChooseViewModel;
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel;

import java.util.Map;

import com.blankj.utilcode.util.FragmentUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.MediaSourceType;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class MediaDirFragment extends Fragment {

    /**
     * The binding is built on the first getBinding() call, which onCreateView makes. It is
     * inflated without a parent because onCreateView returns its root for the fragment to attach.
     */
    public final Lazy binding = LazyKt.lazy(() -> {
        FragmentMeidaDirBinding createBinding;
        createBinding = MediaDirFragment.createBinding(this);
        return createBinding;
    });
    /**
     * Resolves to null if the fragment has no activity when first read, so every use checks for
     * null.
     */
    public final Lazy chooseViewModel = LazyKt.lazy(() -> {
        MediaChooseViewModel obtainChooseViewModel;
        obtainChooseViewModel = MediaDirFragment.obtainChooseViewModel(this);
        return obtainChooseViewModel;
    });
    public final Lazy pickerViewModel = LazyKt.lazy(() -> {
        MediaPickerViewModel obtainPickerViewModel;
        obtainPickerViewModel = MediaDirFragment.obtainPickerViewModel(this);
        return obtainPickerViewModel;
    });
    public final Lazy adapter = LazyKt.lazy(() -> {
        MediaDirAdapter createAdapter;
        createAdapter = MediaDirFragment.createAdapter();
        return createAdapter;
    });

    public static final MediaDirAdapter createAdapter() {
        return new MediaDirAdapter();
    }

    /**
     * Uses the fragment's context, so it must first run once the fragment is attached;
     * onCreateView is the first caller here.
     */
    public static final FragmentMeidaDirBinding createBinding(MediaDirFragment mediaDirFragment) {
        return FragmentMeidaDirBinding.inflate(LayoutInflater.from(mediaDirFragment.getContext()));
    }

    /**
     * Returns before setting a layout manager or adapter when there is no context, which leaves
     * the grid empty.
     */
    private final void setupDirList() {
        RecyclerView dirList = getBinding().dirList;
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Two columns, vertical orientation (1), not reversed.
        dirList.setLayoutManager(new GridLayoutManager(context, 2, 1, false));
        getBinding().dirList.setAdapter(getAdapter());
        MediaChooseViewModel chooseViewModel = getChooseViewModel();
        if (chooseViewModel != null) {
            LiveData bottomInsets = chooseViewModel.getBottomInsets();
            if (bottomInsets != null) {
                // Observing with the view's lifecycle rather than the fragment's drops the
                // observer when the view is destroyed, so a recreated view does not gain a second
                // one.
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Function1 resultCallback = obj -> {
                    Unit applyDirListPadding;
                    applyDirListPadding = MediaDirFragment.applyDirListPadding(this, (Integer) obj);
                    return applyDirListPadding;
                };
                bottomInsets.observe(viewLifecycleOwner, new ObserverWrapper(resultCallback));
            }
        }
    }

    /**
     * Replaces only the bottom padding and keeps the other three sides. For example, an inset of
     * 48 with padding 8,8,8,8 gives 8,8,8,48. It returns Unit so it fits the callback type.
     */
    public static final Unit applyDirListPadding(MediaDirFragment mediaDirFragment, Integer num) {
        Intrinsics.checkNotNull(num);
        mediaDirFragment.getBinding().dirList.setPadding(mediaDirFragment.getBinding().dirList.getPaddingLeft(), mediaDirFragment.getBinding().dirList.getPaddingTop(), mediaDirFragment.getBinding().dirList.getPaddingRight(), num);
        return Unit.INSTANCE;
    }

    private final void setupListener() {
        // The adapter reports the tapped directory as its path string, which onDirSelected
        // receives.
        getAdapter().setOnDirClick(obj -> {
            Unit onDirSelected;
            onDirSelected = MediaDirFragment.onDirSelected(this, (String) obj);
            return onDirSelected;
        });
    }

    /**
     * Selects the directory first and then pops the back stack, so the selection is made before
     * this screen leaves. With no view model, the pop still happens.
     */
    public static final Unit onDirSelected(MediaDirFragment mediaDirFragment, String dirPath) {
        Intrinsics.checkNotNullParameter(dirPath, "it");
        Bundle arguments = mediaDirFragment.getArguments();
        // The flag is read, but images are always requested.
        if (arguments != null) {
            arguments.getBoolean("isvideo");
        }
        MediaPickerViewModel pickerViewModel = mediaDirFragment.getPickerViewModel();
        if (pickerViewModel != null) {
            pickerViewModel.selectDirectory(dirPath, MediaSourceType.IMAGE);
        }
        FragmentUtils.pop(mediaDirFragment.getParentFragmentManager());
        return Unit.INSTANCE;
    }

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance; null when
     * detached.
     */
    public static final MediaChooseViewModel obtainChooseViewModel(MediaDirFragment mediaDirFragment) {
        FragmentActivity activity = mediaDirFragment.getActivity();
        if (activity == null) {
            return null;
        }
        return new ViewModelProvider(activity).get(MediaChooseViewModel.class);
    }

    public static final MediaPickerViewModel obtainPickerViewModel(MediaDirFragment mediaDirFragment) {
        FragmentActivity activity = mediaDirFragment.getActivity();
        if (activity == null) {
            return null;
        }
        return new ViewModelProvider(activity).get(MediaPickerViewModel.class);
    }

    public final MediaDirAdapter getAdapter() {
        return (MediaDirAdapter) this.adapter.getValue();
    }

    public final FragmentMeidaDirBinding getBinding() {
        return (FragmentMeidaDirBinding) this.binding.getValue();
    }

    public final MediaChooseViewModel getChooseViewModel() {
        return (MediaChooseViewModel) this.chooseViewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The super call's result is ignored; the view returned is always the binding's root.
        super.onCreateView(inflater, viewGroup, bundle);
        FrameLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        setupDirList();
        submitDirectories();
        setupListener();
    }

    public final MediaPickerViewModel getPickerViewModel() {
        return (MediaPickerViewModel) this.pickerViewModel.getValue();
    }

    /**
     * Copies the current directory map once; later changes to it are not observed here. With no
     * view model or a null map, the adapter keeps what it had.
     */
    public final void submitDirectories() {
        Map dirs;
        MediaPickerViewModel pickerViewModel = getPickerViewModel();
        if (pickerViewModel == null || (dirs = pickerViewModel.getDirectories()) == null) {
            return;
        }
        getAdapter().setDirectories(dirs);
    }
}
