package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * One dated point of the scheme and benchmark series, each with a Data and a ForGraph value. Date
 * is text, so ordering points by time means parsing it. Unassigned doubles read 0.0.
 */
public class MFSchemeGraphModel {

    @c_2("BenchmarkData")
    public double BenchmarkData;
    @c_2("BenchmarkForGraph")
    public double BenchmarkForGraph;
    @c_2("Date")
    public String Date;
    @c_2("SchemeData")
    public double SchemeData;
    @c_2("SchemeForGraph")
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
