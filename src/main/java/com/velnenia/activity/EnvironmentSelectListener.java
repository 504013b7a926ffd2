package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.model.NetEnvironment;
import com.example.businesshall.R;

/**
 * Switches the server environment each time a row is selected.
 */
class EnvironmentSelectListener implements AdapterView.OnItemSelectedListener {
    private final ChangeEnvironmentActivity activity;

    EnvironmentSelectListener(ChangeEnvironmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The environment is rebuilt from the row's displayed title, so that text must be exactly
        // what createEnvironment accepts.
        TextView envTitle = (TextView) view.findViewById(R.id.tv_nename);
        NetEnvironment selectedEnv = ChangeEnvironmentActivity.createEnvironment(envTitle.getText().toString());
        ChangeEnvironmentActivity.applyEnvironment(selectedEnv);
        // Saved after it is applied, so the next start reuses the choice.
        ChangeEnvironmentActivity.saveEnvironment(selectedEnv);

        Toast.makeText(activity, envTitle.getText().toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // no action needed
    }
}
