/*
 * Connects each view field of ProfileActivity to the view with the matching id found under a
 * source view, and clears those fields again in unbind. The constructors do all lookups at once,
 * so a layout without one of these ids, or with a view of the wrong type, fails when binding
 * starts. unbind may run only once: it drops the target reference first, so a second call throws.
 */
package com.ixrania.ui.view.main.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

/**
 * The target is held only between construction and unbind, and is null afterwards.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        // The target is stored so that unbind can later clear the same fields.
        this.target=target;
        // Each lookup requires the view to exist and to be of the given class, and fails with an
        // exception naming the quoted field otherwise.
        target.imgBack=Utils.findRequiredViewAsType(source
        ,R.id.imgBack,"field 'imgBack'",
                ImageView.class);
        target.ivEditProfile=Utils.findRequiredViewAsType(source
                ,R.id.ivEditProfile,"field 'ivEditProfile'",
                ImageView.class);
        target.tvProfileName=Utils.findRequiredViewAsType(source
                ,R.id.tv_profile_name,"field 'tvProfileName'",
                TextView.class);
        target.tvName=Utils.findRequiredViewAsType(source,
                R.id.tvName,"field 'tvName'",
                TextView.class);
        target.tvFirstName=Utils.findRequiredViewAsType(source
    ,R.id.tvFirstName,"field 'tvFirstName'"
    ,TextView.class);
        target.tvLastName=Utils.findRequiredViewAsType(source
        ,R.id.tvLastName,"field 'tvLastName'",
                TextView.class);
        target.tvEmailId=Utils.findRequiredViewAsType(source
        ,R.id.tvEmailId,"field 'tvEmailId'",
                TextView.class);
        target.tvMobileNumber=Utils.findRequiredViewAsType(source
        ,R.id.tvMobileNumber,"field 'tvMobileNumber'",
                TextView.class);
        target.tvCategory=Utils.findRequiredViewAsType(source
        ,R.id.tvCategory,"field 'tvCategory'",
                TextView.class);
        target.tvCategoryOthers=Utils.findRequiredViewAsType(source
        ,R.id.tvCategoryOthers,"field 'tvCategoryOthers'",
                TextView.class);
        target.tvCollegeName=Utils.findRequiredViewAsType(source
        ,R.id.tvCollegeName,"field 'tvCollegeName'",
                TextView.class);
        target.tvDepartment=Utils.findRequiredViewAsType(source
        ,R.id.tvDepartment,"field 'tvDepartment'",
                TextView.class);
        target.editFirstName=Utils.findRequiredViewAsType(source
        ,R.id.editFirstName,"field 'editFirstName'",
                EditText.class);
        target.editLastName=Utils.findRequiredViewAsType(source
        ,R.id.editLastName,"field 'editLastName'",
                EditText.class);
        target.editEmail=Utils.findRequiredViewAsType(source
        ,R.id.editEmail,"field 'editEmail'",
                EditText.class);
        target.editPhone=Utils.findRequiredViewAsType(source
        ,R.id.editPhone,"field 'editPhone'",
                EditText.class);
        target.editCategory=Utils.findRequiredViewAsType(source
        ,R.id.editCategory,"field 'editCategory'",
                EditText.class);
        target.editCollege=Utils.findRequiredViewAsType(source
        ,R.id.editCollege,"field 'editCollege'",
                EditText.class);
        // Its enabled state is set later in onCreate from the stored role.
        target.editDepartment=Utils.findRequiredViewAsType(source
        ,R.id.editDepartment,"field 'editDepartment'",
                EditText.class);
        target.bt_update=Utils.findRequiredViewAsType(source
        ,R.id.bt_update,"field 'bt_update'",
                Button.class);
        target.categoryOthers=Utils.findRequiredViewAsType(source
        ,R.id.categoryOthers,"field 'categoryOthers'",
                LinearLayout.class);
        target.editCategoryOthers=Utils.findRequiredViewAsType(source
        ,R.id.editCategoryOthers,"field 'editCategoryOthers'",
                EditText.class);
        target.departmentOthers=Utils.findRequiredViewAsType(source
        ,R.id.departmentOthers,"field 'departmentOthers'",
                LinearLayout.class);
        target.editDepartmentOthers=Utils.findRequiredViewAsType(source
        ,R.id.editDepartmentOthers,"field 'editDepartmentOthers'",
                EditText.class);
        // This parent layout is the anchor the activity passes to the online snackbar.
        target.constraintLayoutParent = Utils.findRequiredViewAsType(source,
                R.id.constraintLayoutParent, "field 'constraintLayoutParent'",
                ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking a local copy and nulling the field before clearing views makes any second call
        // hit the exception above.
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the activity from holding its views after unbind.
        target.imgBack = null;
        target.ivEditProfile = null;
        target.tvProfileName = null;
        target.tvName = null;
        target.tvFirstName = null;
        target.tvLastName = null;
        target.tvEmailId = null;
        target.tvMobileNumber = null;
        target.tvCategory = null;
        target.tvCategoryOthers=null;
        target.tvCollegeName = null;
        target.tvDepartment = null;
        target.editFirstName = null;
        target.editLastName = null;
        target.editEmail = null;
        target.editPhone = null;
        target.editCategory = null;
        target.editCollege = null;
        target.editDepartment = null;
        target.bt_update=null;
        target.categoryOthers=null;
        target.editCategoryOthers=null;
        target.departmentOthers=null;
        target.editDepartmentOthers=null;
        target.constraintLayoutParent = null;


    }
}
