/*
 * Shows one analytics event as a read-only detail screen, taking every field from the launching
 * intent's extras. onCreate binds the views, then sets up the toolbar, then fills the fields. This
 * order is required because loadEventData writes into the lateinit views that setupViews assigns,
 * and filling them earlier would throw. Parameters come from a nested Bundle and are shown as
 * inflated rows appended to a container.
 */
package adsmanager.core.debug

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AnalyticsEventDetailsActivity : AppCompatActivity(), DebugConsoleScreen {
    
    private lateinit var toolbar: Toolbar
    private lateinit var eventNameValue: TextView
    private lateinit var parameterCountValue: TextView
    private lateinit var timestampValue: TextView
    private lateinit var cacheAttemptIdValue: TextView
    private lateinit var parametersContainer: LinearLayout
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analytics_event_details)
        
        setupViews()
        setupToolbar()
        loadEventData()
    }
    
    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        eventNameValue = findViewById(R.id.event_name_value)
        parameterCountValue = findViewById(R.id.parameter_count_value)
        timestampValue = findViewById(R.id.timestamp_value)
        cacheAttemptIdValue = findViewById(R.id.cache_attempt_id_value)
        parametersContainer = findViewById(R.id.parameters_container)
    }
    
    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = ""
        }
    }
    
    private fun loadEventData() {
        // Missing extras fall back to defaults: the name becomes "Unknown Event", and the
        // timestamp and parameter count both become 0.
        val eventName = intent.getStringExtra("event_name") ?: "Unknown Event"
        val timestamp = intent.getLongExtra("event_timestamp", 0L)
        val parameterCount = intent.getIntExtra("parameter_count", 0)
        val cacheAttemptId = intent.getStringExtra("cache_attempt_id")
        val parameters = intent.getBundleExtra("parameters")
        
        // Set basic info
        eventNameValue.text = eventName
        // The count comes from its own extra rather than from the bundle's size, so it can differ
        // from the number of rows shown.
        parameterCountValue.text = parameterCount.toString()
        
        // Format timestamp
        val dateFormat = SimpleDateFormat("dd MMM yyyy 'at' HH:mm:ss 'GMT'Z", Locale.getDefault())
        // The date is formatted with the device's default locale and time zone. A missing
        // timestamp of 0 therefore shows the Unix epoch, shifted to local time, with the offset
        // printed by Z.
        timestampValue.text = dateFormat.format(Date(timestamp))
        
        // Set cache attempt ID
        if (cacheAttemptId != null) {
            cacheAttemptIdValue.text = cacheAttemptId
        } else {
            // Hide cache attempt ID row if not available
            findViewById<LinearLayout>(R.id.cache_attempt_id_row)?.visibility = android.view.View.GONE
        }
        
        // Load parameters
        loadParameters(parameters)
    }
    
    /**
     * A null bundle leaves the container empty. Sorting the keys gives a stable order, for example
     * "a", "b", "z", and a null value is shown as the text "null".
     */
    private fun loadParameters(parameters: android.os.Bundle?) {
        if (parameters != null) {
            val keys = parameters.keySet()
            
            for (key in keys.sorted()) {
                val value = parameters.get(key)
                addParameterItem(key, value.toString())
            }
        }
    }
    
    private fun addParameterItem(key: String, value: String) {
        // The row is inflated against the container for its layout params but not attached;
        // addView attaches it. Each call appends a new row, so repeated loads would duplicate the
        // rows.
        val itemView = layoutInflater.inflate(R.layout.analytics_parameter_item, parametersContainer, false)
        
        val keyTextView = itemView.findViewById<TextView>(R.id.parameter_key)
        val valueTextView = itemView.findViewById<TextView>(R.id.parameter_value)
        
        keyTextView.text = key
        valueTextView.text = value
        
        parametersContainer.addView(itemView)
    }
    
    /**
     * Up navigation is handled as a back press, and returning true marks the event as consumed.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
