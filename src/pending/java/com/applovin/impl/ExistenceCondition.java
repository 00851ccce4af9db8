/*
 * Describes a named condition read from JSON, whose name and description default to empty strings
 * and whose existence flag is computed once in the constructor by t7.a. A static helper checks a
 * version string against optional bounds.
 */
package com.applovin.impl;

import android.text.TextUtils;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class ExistenceCondition
{
    private final String  name;
    private final String  description;
    private final boolean existing;

    public ExistenceCondition(JSONObject jsonObject, com.applovin.impl.sdk.l sdk)
    {
        this.name = JsonUtils.getString( jsonObject, "name", "" );
        this.description = JsonUtils.getString( jsonObject, "description", "" );

        // The "existence_classes" list wins; the single "existence_class" string is read only when
        // the list is absent.
        List<String> existenceClasses = JsonUtils.getList( jsonObject, "existence_classes", null );
        if ( existenceClasses != null )
        {
            this.existing = t7.a( existenceClasses );
        }
        else
        {
            String existenceClass = JsonUtils.getString( jsonObject, "existence_class", "" );
            this.existing = t7.a( existenceClass );
        }
    }

    // An empty version always matches; otherwise it must lie between the optional bounds
    public static boolean isWithinVersionRange(String osVersion, String minOsVersion, String maxOsVersion)
    {
        if ( TextUtils.isEmpty( osVersion ) ) return true;

        if ( minOsVersion != null )
        {
            // A null bound is skipped; the check fails when t7.a returns 1 for the minimum or -1
            // for the maximum.
            if ( t7.a( minOsVersion, osVersion ) == 1 )
            {
                return false;
            }
        }
        if ( maxOsVersion != null )
        {
            if ( t7.a( maxOsVersion, osVersion ) == -1 )
            {
                return false;
            }
        }

        return true;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isExisting()
    {
        return existing;
    }

    public String getName()
    {
        return name;
    }
}
