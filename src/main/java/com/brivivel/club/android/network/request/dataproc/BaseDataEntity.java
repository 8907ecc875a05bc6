/*
 * Every request entity in this package extends this class. It reports its record kind through
 * getDataModel and its operation through getOpType. A subclass supplies only a default
 * OperateType, and a caller may replace it on one object with setOpType.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * An entity sent for processing: its dataModel names the kind of record, its opType what to do.
 */
public abstract class BaseDataEntity {
    protected String dataModel;
    protected String opType;

    /**
     * Subclasses that override this return their own constant and ignore the field written by
     * setDataModel.
     */
    public String getDataModel() {
        return dataModel;
    }

    public void setDataModel(String dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * The opType set on the entity (e.g. by cancel()/delete()/submit()), else its default operation.
     */
    public String getOpType() {
        // For example, a DeleteVaccine with no setOpType call returns "delete". After
        // setOpType("cancel") it returns "cancel", and setOpType(null) brings back the default.
        return opType != null ? opType : getOperateType().getName();
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    protected abstract OperateType getOperateType();

    public enum OperateType {
        CREATE("create"),
        UPDATE("update"),
        SUBMIT("submit"),
        CANCEL("cancel"),
        DELETE("delete"),
        PROCESS("process"),
        COMPUTE("compute"),
        VERIFY("verify");

        private final String name;

        OperateType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
