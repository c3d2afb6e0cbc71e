package com.pelronex.component.core.dao.hibernate.genericdao.impl;

/**
 * 存储过程参数
 * 
 */
public class ProcedureParams {

    /** 输出参数 */
    public static final int OUT_PARAMS = 1;

    private String paramName;// 参数名称

    /**
     * Only the name and type are kept.
     */
    private int paramType;// 参数类型 java.sql.Types, -10为游标

    /**
     * Leaves paramName null and paramType 0 until the setters run.
     */
    public ProcedureParams() {
    }

    /**
     * @param inOut     参数方向, 传给queryOutParamsProcedure的均为输出参数 OUT_PARAMS
     * @param paramName 参数名称
     * @param paramType 参数类型
     */
    public ProcedureParams(int inOut, String paramName, int paramType) {
        this.paramName = paramName;
        this.paramType = paramType;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

}
