/*
 * Shows the included apps as a list of rows, each bound through AppViewHolder to one
 * VpnConfig.IncludedApp. Binding a row reloads the app's label and icon from the package manager.
 * Tapping a row either launches the app or shows a dialog offering its store page through
 * AppMarketClickListener.
 */
package app.ui.apps;

import TFGNew.mtn.TFGConnect.R;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.VpnConfig;
import app.databinding.ItemRowBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nu.bi.binuvpn.BinuVpnApplication;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Set in onAttachedToRecyclerView; onClick needs it to map a tapped row view back to its
     * holder and adapter position.
     */
    public RecyclerView recyclerView;

    /**
     * Backing list for the rows, whose order gives the positions; binding writes the refreshed
     * label and icon back into these same objects.
     */
    public final List<VpnConfig.IncludedApp> apps = new ArrayList<>();

    public AppListCallback callback;

    public AppListAdapter(final AppListCallback callback) {
        this.callback = callback;
    }

    /**
     * Has no methods, but AppMarketClickListener casts the stored callback to HomeFragment, so the
     * adapter must be built with that fragment.
     */
    public interface AppListCallback {
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        public ItemRowBinding binding;

        public AppViewHolder(final ItemRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                  final int position) {
        final AppViewHolder vh = (AppViewHolder) holder;
        vh.itemView.setOnClickListener(this);
        final VpnConfig.IncludedApp app = apps.get(position);
        // Refreshes label and icon from the package manager
        final Application context = BinuVpnApplication.instance;
        final PackageManager packageManager = context.getPackageManager();
        try {
            // The package is looked up again on every bind, so a row shows installs or removals
            // made since it was last bound.
            final PackageInfo packageInfo = packageManager.getPackageInfo(app.id, 0);
            app.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            app.icon = packageInfo.applicationInfo.loadIcon(packageManager);
            Log.d("BinuConfig",
                    "refresh: package " + packageInfo.packageName + " [" + packageInfo.applicationInfo.name + "]");
        } catch (PackageManager.NameNotFoundException e) {
            // For a missing package only the icon is replaced; the stored label stays and is later
            // shown in the download prompt.
            app.icon = AppCompatResources.getDrawable(context, R.drawable.ic_baseline_adb_24);
            Log.d("BinuConfig",
                    "refresh: package " + app.label + " [" + app.id + "] not installed");
        }
        vh.binding.setItem(app);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                            final int viewType) {
        return new AppViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.allowed_apps, parent, false, null));
    }

    @Override
    public void onClick(final View view) {
        Objects.requireNonNull(recyclerView);
        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        final int pos = holder != null ? holder.getAdapterPosition() : -1;
        final VpnConfig.IncludedApp app = apps.get(pos);
        final String packageName = app.id;
        Log.d("AppListAdapter", "onClick: pos=[" + pos + "] app=[" + packageName + "]");
        final Context context = view.getContext();
        // The launch intent is null when the package is not installed or has no launchable
        // activity; in either case the store prompt is shown instead.
        final Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (appIntent != null) {
            context.startActivity(appIntent);
            return;
        }
        // The app label and market name fill the prompt text, which is parsed as HTML; only the
        // positive button acts, and it opens the store page.
        final String body = context.getString(R.string.download_app_body, app.label, context.getString(R.string.market_name));
        new AlertDialog.Builder(context)
                .setMessage(HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(R.string.download_yes,
                        new AppMarketClickListener(this, packageName))
                .setNegativeButton(R.string.download_no, null)
                .show();
    }
}
