// Stand-in for androidx DialogFragment under its obfuscated name f.k.a.c: shows the fragment's view in a platform Dialog themed by O(); N() dismisses it and removes the fragment.
package f.k.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class c extends Fragment {
    /** The dialog (mDialog), made with the view's inflater, after b(Bundle), and dropped with the view. */
    public Dialog i0;
    private boolean dismissed;

    /** getTheme. */
    public int O() {
        return 0;
    }

    /** show(FragmentManager, String): adds this fragment without a container under the tag. */
    public void a(FragmentManager manager, String tag) {
        dismissed = false;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.doAddOp(0, this, tag, 1);
        transaction.a();
    }

    /** dismiss. */
    public void N() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (i0 != null) {
            i0.dismiss();
        }
        android.app.FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        i0 = new Dialog(getActivity(), O());
        i0.setOwnerActivity(getActivity());
        i0.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                N();
            }
        });
        return (LayoutInflater) i0.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Puts the view into the dialog and shows it. */
    @Override
    public void onStart() {
        super.onStart();
        if (i0 != null && !dismissed) {
            View view = getView();
            if (view != null && view.getParent() == null) {
                i0.setContentView(view);
            }
            i0.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (i0 != null) {
            i0.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (i0 != null) {
            i0.setOnDismissListener(null);
            i0.dismiss();
            i0 = null;
        }
    }
}
