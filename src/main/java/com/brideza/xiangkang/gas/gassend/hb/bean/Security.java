/*
 * Models one inspection template: type and version codes, two behaviour flags, a list of deduction
 * rules and a list of check groups, each group holding check items and operate-manage items.
 * DeduceDetails and Groups implement Serializable; serializing the whole tree also needs the
 * element types of the checkItems and operateManage lists to be serializable, as Java requires of
 * every object reached through non-transient fields. Nothing here applies the flags or rules, and
 * no field is validated.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 入户安检模板（/HouseholdInspection/Template 应答的一项）
 */
public class Security implements Serializable {
    private int templateType;
    private int templateVersion;
    /**
     * forceOrder and autoDeduceResult are only stored here and default to false.
     */
    private boolean forceOrder;
    private boolean autoDeduceResult;
    /**
     * Both lists start null, not empty, so callers must handle null before looping.
     */
    private List<DeduceDetails> deduceDetails;
    private List<Groups> groups;

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(int templateVersion) {
        this.templateVersion = templateVersion;
    }

    public boolean isForceOrder() {
        return forceOrder;
    }

    public void setForceOrder(boolean forceOrder) {
        this.forceOrder = forceOrder;
    }

    public boolean isAutoDeduceResult() {
        return autoDeduceResult;
    }

    public void setAutoDeduceResult(boolean autoDeduceResult) {
        this.autoDeduceResult = autoDeduceResult;
    }

    public List<DeduceDetails> getDeduceDetails() {
        return deduceDetails;
    }

    public void setDeduceDetails(List<DeduceDetails> deduceDetails) {
        this.deduceDetails = deduceDetails;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }

    /**
     * 自动推导结论：整改类型对应的安检结论
     */
    public static class DeduceDetails implements Serializable {
        /**
         * Each entry pairs a corrective type code with a result code; the list may hold the same
         * correctiveType more than once, and nothing here chooses between duplicates.
         */
        private int correctiveType;
        private int inspectionResult;

        public int getCorrectiveType() {
            return correctiveType;
        }

        public void setCorrectiveType(int correctiveType) {
            this.correctiveType = correctiveType;
        }

        public int getInspectionResult() {
            return inspectionResult;
        }

        public void setInspectionResult(int inspectionResult) {
            this.inspectionResult = inspectionResult;
        }
    }

    /**
     * 模板中的一个检查分组
     */
    public static class Groups implements Serializable {
        private String groupId;
        private String groupName;
        private String groupKey;
        /**
         * hasOption and optionDefault are independent; optionDefault is kept even when hasOption
         * is false, since nothing here links them.
         */
        private boolean hasOption;
        private boolean optionDefault;
        /**
         * CheckItems and OperateManage resolve to this package, as there is no import; the getters
         * return the stored lists themselves, so edits through them change the group.
         */
        private List<CheckItems> checkItems;
        private List<OperateManage> operateManage;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupKey() {
            return groupKey;
        }

        public void setGroupKey(String groupKey) {
            this.groupKey = groupKey;
        }

        public boolean isHasOption() {
            return hasOption;
        }

        public void setHasOption(boolean hasOption) {
            this.hasOption = hasOption;
        }

        public boolean isOptionDefault() {
            return optionDefault;
        }

        public void setOptionDefault(boolean optionDefault) {
            this.optionDefault = optionDefault;
        }

        public List<CheckItems> getCheckItems() {
            return checkItems;
        }

        public void setCheckItems(List<CheckItems> checkItems) {
            this.checkItems = checkItems;
        }

        public List<OperateManage> getOperateManage() {
            return operateManage;
        }

        public void setOperateManage(List<OperateManage> operateManage) {
            this.operateManage = operateManage;
        }
    }
}
