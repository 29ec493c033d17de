// Stand-in for the XXPermissions library (com.hjq.permissions): the headless Fragment that asks
// Android for runtime permissions on behalf of XXPermissions.request and reports the answer.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";

    private final ActivityResultLauncher<String[]> mLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    private OnPermissionCallback mCallback;

    static void request(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(KEY_PERMISSIONS, new ArrayList<>(permissions));
        fragment.setArguments(arguments);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null || savedInstanceState != null) {
            // Recreated by the system: the caller's callback is gone, so nobody waits for an answer.
            detach();
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String permission : getPermissions()) {
            String runtime = XXPermissions.toRuntimePermission(permission);
            if (runtime != null && !ask.contains(runtime) && !XXPermissions.isGranted(requireContext(), permission)) {
                ask.add(runtime);
            }
        }
        if (ask.isEmpty()) {
            // Only permissions Android cannot be asked for at this level are missing.
            onResult(null);
        } else {
            mLauncher.launch(ask.toArray(new String[0]));
        }
    }

    /** Sorts the requested permissions by their state after the user answered. */
    private void onResult(Map<String, Boolean> result) {
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        FragmentActivity activity = getActivity();
        detach();
        if (callback == null || activity == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : getPermissions()) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            String runtime = XXPermissions.toRuntimePermission(permission);
            // Right after a refusal Android offers a rationale only if it may still ask again.
            if (runtime == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, runtime)) {
                never = true;
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, never);
    }

    private List<String> getPermissions() {
        Bundle arguments = getArguments();
        List<String> permissions = arguments != null ? arguments.getStringArrayList(KEY_PERMISSIONS) : null;
        return permissions != null ? permissions : new ArrayList<>();
    }

    private void detach() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
