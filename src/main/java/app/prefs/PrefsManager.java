/*
 * Holds one private SharedPreferences file behind a process-wide singleton and reads and writes
 * single keys in it. Every setter commits synchronously, so a value is on disk when the setter
 * returns.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    public static PrefsManager instance = null;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public PrefsManager(Context context){
        prefs = context.getSharedPreferences("in.bitcode.bitcodefacultyapp",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PrefsManager getInstance(Context context)
    {
        // The Context given by the first caller builds the instance; later contexts are ignored,
        // and the check is not synchronized.
        if(instance == null)
        {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public void setToken(String token){
        editor.putString("token",token);editor.commit();
    }

    public String getToken(){
        // Returns an empty string when no token was saved.
        return prefs.getString("token","");
    }

    public void setLoginRemember(boolean data){
        editor.putBoolean("is_login_remember",data);editor.commit();
    }

    public void setExternalStoragePermission(boolean granted) {
        editor.putBoolean("external_storage_permission", granted);editor.commit();
    }

    public boolean getExternalStoragePermission() {
        return prefs.getBoolean("external_storage_permission" , false);
    }

    public void setEmployeeDob(String employeeDob){
        editor.putString("employee_dob", employeeDob);
        editor.commit();
    }
    public int getStaffId(){
       // Returns 0 when no staff id is stored; no setter here writes that key.
       return prefs.getInt("staff_id", 0);
    }

}
