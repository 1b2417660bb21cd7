/*
 * Data holder for one server-side method, with default, maximum and listed values and an array of
 * code triples; getCodesJson turns the codes into a JSON string by hand.
 */
package com.dornero.android.charge.frame.bean;

import com.s1.lib.internal.InternalMarker;

public class ServerMethod extends InternalMarker
{
  public int identifier;
  public String name;
  public float default_value;
  public float max_value;
  public float[] support_values;
  public float[] list_values;
  public Codes[] codes;

  /**
   * Builds the JSON by plain appending, so two entries yield {"codes":[{...},{...}]} and an empty
   * array yields {}. Field values go in unescaped, and a null field appears as the text null
   * inside quotes.
   */
  public final String getCodesJson()
  {
    String result;
    if (this.codes.length > 0)
    {
      StringBuilder sb = new StringBuilder();
      sb.append("{\"codes\":[");

      int i = 0;
      for (Codes obj : this.codes)
      {
        sb.append("{");
        sb.append("\"payCode\":\"").append(obj.payCode).append("\",");
        sb.append("\"appKey\":\"").append(obj.appKey).append("\",");
        sb.append("\"appId\":\"").append(obj.appId).append("\"");
        sb.append("}");

        // The counter i tracks position so that a comma follows every entry except the last.
        if (i < this.codes.length - 1)
        {
          sb.append(",");
        }
        i++;
      }

      sb.append("]}");
      result = sb.toString();
    }
    else
    {
      result = "{}";
    }

    return result;
  }

  /**
   * One pay code with its app key and app id, serialized by getCodesJson.
   */
  public static class Codes extends InternalMarker
  {
    public String payCode;
    public String appKey;
    public String appId;
  }
}
