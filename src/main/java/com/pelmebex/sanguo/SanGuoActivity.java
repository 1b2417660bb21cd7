/*
 * Installs an SKYInterface as the union login handler when created, and ties the SDK's resume,
 * pause and floating view to this activity's lifecycle.
 */
package com.pelmebex.sanguo;

import android.os.Bundle;

import com.pelmebex.sanguo.view.union.UnionLoginViewCreator;
import com.dornero.android.Skynet;

public class SanGuoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnionLoginViewCreator.setInstance(new SKYInterface(this));
    }

    @Override
    public void onResume(){
        super.onResume();
        Skynet.onResume(this);
        // An exception from showing the float view is printed and dropped, so onResume still
        // completes.
        try {
            Skynet.showFloatView(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        Skynet.onPause(this);
        try {
            // Hiding the float view is guarded the same way as showing it in onResume.
            Skynet.dismissFloatView(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
