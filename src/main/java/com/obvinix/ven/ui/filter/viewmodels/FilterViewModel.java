/*
 * Loads a filter for a chosen category item and reports its state through filterLiveData.
 * loadFilter builds the archive path in the external cache and either unpacks an archive already
 * there or downloads it first, after which the download listener hands the path to
 * unpackFilterFile. Unpacking extracts into a folder under cache_video, reads the json config and
 * posts a FilterData with a cube or LUT path. The filter-loaded flag in AppConstants is cleared
 * when a load starts and set again once unpacking begins, whatever the outcome.
 */
package com.obvinix.ven.ui.filter.viewmodels;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.MutableLiveData;

import com.obvinix.ven.model.FilterData;
import com.obvinix.ven.model.FilterJsonData;
import com.obvinix.ven.model.newMaterial.CategoryDetail;
import com.obvinix.ven.model.newMaterial.OriginalFileId;
import com.obvinix.ven.model.newMaterial.PublicProperties;
import com.obvinix.ven.network.BaseViewModel;

import java.io.File;
import java.util.Iterator;

import unnamed.AppConstants;
import unnamed.FileDownloader;
import unnamed.FileUtils;
import unnamed.PathUtils;
import com.blankj.utilcode.util.ZipUtils;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@StabilityInferred(parameters = 0)
public final class FilterViewModel extends BaseViewModel {

    /**
     * Observers get state 2 while downloading, 1 when the filter is ready and -1 on failure.
     * Because postValue is used, background callbacks can publish, and several values posted
     * before the main thread runs may reach observers only as the last one.
     */
    public MutableLiveData<FilterData> filterLiveData = new MutableLiveData<>();

    /**
     * Lets the anonymous download listener reach unpackFilterFile with its captured arguments.
     */
    public static final void unpack(FilterViewModel filterViewModel, String str, Context context, CategoryDetail categoryDetail, int position) {
        filterViewModel.unpackFilterFile(str, context, categoryDetail, position);
    }

    public final void downloadFilter(final String url, final String path, final CategoryDetail detail, final int position, final Context context) {
        FileDownloader downloader = FileDownloader.Companion.getInstance();
        // With no downloader instance, nothing is downloaded and no state is posted.
        if (downloader != null) {
            downloader.download(url, path, new FileDownloader.DownloadListener() {
                @Override
                public void onComplete() {
                    // The archive now sits at path, so unpacking runs from the downloader's
                    // callback.
                    FilterViewModel.unpack(FilterViewModel.this, path, context, detail, position);
                }

                @Override
                public void onResult(boolean isSuccess) {
                    FilterData filterData = new FilterData();
                    // Posts failure for this position and deletes whatever was written at path, so
                    // a later loadFilter does not find a file there and unpack it.
                    filterData.setState(-1);
                    filterData.setPosition(position);
                    FilterViewModel.this.getFilterLiveData().postValue(filterData);
                    File file = new File(path);
                    if (file.exists()) {
                        FileUtils.delete(file);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    FilterData filterData = new FilterData();
                    // Only the state is posted; the progress value itself is not passed on.
                    filterData.setState(2);
                    filterData.setPosition(position);
                    FilterViewModel.this.getFilterLiveData().postValue(filterData);
                }
            });
        }
    }

    public final void unpackFilterFile(String path, Context context, CategoryDetail detail, int position) {
        try {
            AppConstants.INSTANCE.setFilterLoaded(true);
            // Each archive gets its own folder, cacheDir, under cache_video, named by
            // PathUtil.getCacheName.
            String filePath = PathUtils.getCacheName(path);
            StringBuilder sb = new StringBuilder();
            File externalCacheDir = context.getExternalCacheDir();
            sb.append(externalCacheDir != null ? externalCacheDir.getPath() : null);
            sb.append("/cache_video/");
            sb.append(filePath);
            String cacheDir = sb.toString();
            // Creates the parent of cacheDir, cache_video, before extraction writes into cacheDir.
            FileUtils.createDir(new File(cacheDir).getParentFile());
            String configPath = cacheDir + "/config.json";
            // Not unpacked yet: extract the archive and take the last json file found
            if (!FileUtils.isFileExists(configPath)) {
                Iterable files = ZipUtils.unzipFile(path, cacheDir);
                if (files != null) {
                    Iterator it = files.iterator();
                    configPath = null;
                    while (it.hasNext()) {
                        File file = (File) it.next();
                        Intrinsics.checkNotNull(file);
                        if (Intrinsics.areEqual(FilesKt.getExtension(file), "json")) {
                            configPath = file.getAbsolutePath();
                        }
                    }
                } else {
                    configPath = null;
                }
            }
            FilterFileUtils.Companion companion = FilterFileUtils.instance;
            // When no json file was extracted, configPath is null, new File(null) throws a
            // NullPointerException, and the catch below reports failure.
            File configFile = new File(configPath);
            FilterJsonData filterJsonData = (FilterJsonData) companion.readJsonFile(configFile, FilterJsonData.class);
            // A null parse result posts nothing, so observers keep the previous state.
            if (filterJsonData != null) {
                FilterData filterData = new FilterData();
                CharSequence source = filterJsonData.getSource();
                if (source != null && source.length() > 0) {
                    String source2 = filterJsonData.getSource();
                    String extension = null;
                    if (source2 != null) {
                        String source3 = filterJsonData.getSource();
                        String substring = source2.substring(source3 != null ? source3.lastIndexOf(".") + 1 : 0);
                        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        extension = substring;
                    }
                    filterData.setState(1);
                    // A png source goes to lutPath and leaves cubePath null. Any other extension
                    // goes to cubePath, both as cacheDir plus the source name.
                    filterData.setCubePath(Intrinsics.areEqual(extension, "png") ? null : cacheDir + "/" + filterJsonData.getSource());
                    filterData.setLutPath(Intrinsics.areEqual(extension, "png") ? cacheDir + "/" + filterJsonData.getSource() : null);
                    filterData.setValue(filterJsonData.getValue());
                    filterData.setPosition(position);
                } else {
                    // An empty source counts as a failed load, and position -1 ties the failure to
                    // no item.
                    filterData.setState(-1);
                    filterData.setPosition(-1);
                }
                this.filterLiveData.postValue(filterData);
            }
        } catch (Exception unused) {
            AppConstants.INSTANCE.setFilterLoaded(true);
            FilterData filterData2 = new FilterData();
            filterData2.setState(-1);
            filterData2.setPosition(-1);
            this.filterLiveData.postValue(filterData2);
            File file2 = new File(path);
            if (file2.exists()) {
                FileUtils.delete(file2);
            }
        }
    }

    public final MutableLiveData<FilterData> getFilterLiveData() {
        return this.filterLiveData;
    }

    /**
     * Without a detail that carries a cdn url, nothing happens and the loaded flag is left as it
     * was.
     */
    public final void loadFilter(CategoryDetail detail, int position, Context context) {
        OriginalFileId.Data data;
        String cdnUrl;
        Intrinsics.checkNotNullParameter(context, "context");
        if (detail != null) {
            PublicProperties publicProperties = detail.getPublicProperties();
            OriginalFileId originalFileId = publicProperties != null ? publicProperties.getOriginalFileId() : null;
            if (originalFileId != null && (data = originalFileId.getData()) != null && (cdnUrl = data.getCdnUrl()) != null) {
                StringBuilder sb = new StringBuilder();
                File externalCacheDir = context.getExternalCacheDir();
                sb.append(externalCacheDir != null ? externalCacheDir.getPath() : null);
                sb.append('/');
                sb.append(FileDownloader.Companion.getFileName(cdnUrl));
                // The archive path is the external cache directory plus the file name taken from
                // the cdn url, so the same url always maps to the same file.
                String string = sb.toString();
                File file = new File(string);
                // Cleared before either branch. unpackFilterFile sets it again.
                AppConstants.INSTANCE.setFilterLoaded(false);
                // Reuse an already downloaded archive, otherwise download it first
                if (file.exists()) {
                    // An existing archive is unpacked right away on the calling thread.
                    unpackFilterFile(string, context, detail, position);
                } else {
                    downloadFilter(cdnUrl, string, detail, position, context);
                }
            }
        }
    }
}
