package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velnenia.model.NetEnvironment;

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
        // The environment is rebuilt from the row's title (the adapter item, as the selected view
        // may not be laid out yet), so that text must be exactly what createEnvironment accepts.
        String envName = String.valueOf(parent.getItemAtPosition(position));
        NetEnvironment selectedEnv = ChangeEnvironmentActivity.createEnvironment(envName);
        ChangeEnvironmentActivity.applyEnvironment(selectedEnv);
        // Saved after it is applied, so the next start reuses the choice.
        ChangeEnvironmentActivity.saveEnvironment(selectedEnv);

        Toast.makeText(activity, envName, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // no action needed
    }
}
