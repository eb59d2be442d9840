/*
 * Holds one data point for a scheme-versus-benchmark chart as parsed by Gson, pairing a date with
 * scheme and benchmark figures in two forms each.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class MFSchemeGraphModel {

    /**
     * All four figures are primitive doubles, so a missing or null key reads as 0.0; Date stays a
     * raw String and is neither parsed nor checked here.
     */
    @SerializedName("BenchmarkData")
    public double BenchmarkData;
    @SerializedName("BenchmarkForGraph")
    public double BenchmarkForGraph;
    @SerializedName("Date")
    public String Date;
    @SerializedName("SchemeData")
    public double SchemeData;
    @SerializedName("SchemeForGraph")
    public double SchemeForGraph;

    public double getBenchmarkData() {
        return BenchmarkData;
    }

    public double getBenchmarkForGraph() {
        return BenchmarkForGraph;
    }

    public String getDate() {
        return Date;
    }

    public double getSchemeData() {
        return SchemeData;
    }

    public double getSchemeForGraph() {
        return SchemeForGraph;
    }

    public void setBenchmarkData(double benchmarkData) {
        BenchmarkData = benchmarkData;
    }

    public void setBenchmarkForGraph(double benchmarkForGraph) {
        BenchmarkForGraph = benchmarkForGraph;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setSchemeData(double schemeData) {
        SchemeData = schemeData;
    }

    public void setSchemeForGraph(double schemeForGraph) {
        SchemeForGraph = schemeForGraph;
    }

}
