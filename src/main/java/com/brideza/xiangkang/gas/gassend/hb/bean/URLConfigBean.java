/*
 * Holds a tree of settings as plain mutable objects: a top-level object with URL strings and one
 * reference per section, and static nested classes for inspection, customer editing, feature
 * switches, delivery signing, storage connection and bottle mortgaging. Each value is read through
 * a getter and replaced through a setter that stores the argument as given. There is no
 * validation, no copying, and no defaulting beyond the Java field defaults and a single field
 * initializer. Every class implements Serializable and has only the implicit no-argument
 * constructor, so an instance starts empty and is filled by setters or by a mapper. No method
 * calls another, so setters may run in any order.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the settings tree. Java serialization of an instance also writes every non-null object
 * it references, so any value placed through a setter here must itself be serializable at run
 * time, or ObjectOutputStream.writeObject throws NotSerializableException. Nothing here creates
 * the nested sections. Each starts null and stays null until its setter runs, so code reading a
 * section through a getter must handle null before calling into it.
 */
public class URLConfigBean implements Serializable {

    /**
     * Kept as an unparsed string. No scheme, format or trailing slash is checked or added, so
     * callers get exactly the value that was set.
     */
    private String fileServiceUrl;
    /**
     * Typed section held beside closedLoopV3 and the untyped closedLoop. No code here picks one of
     * the three or keeps them consistent, so any combination of them may be null or set at the
     * same time.
     */
    private CloseLoopBeanV2 closedLoopV2;
    private CloseLoopBeanV3 closedLoopV3;
    /**
     * Inspection section. Like every section field here it starts null, so reading any of its
     * counts needs a null check on the section first.
     */
    private HouseholdInspection householdInspection;
    /**
     * Declared as Object, so the setter accepts a value of any type. A caller reading it must test
     * the runtime type with instanceof before casting, because a cast to the wrong type throws
     * ClassCastException.
     */
    private Object closedLoop;
    /**
     * Holding an empty CustomerBean here is not the same as leaving this null. The empty instance
     * answers every boolean getter with false, while null makes a direct call on the getter's
     * result throw NullPointerException.
     */
    private CustomerBean customer;
    /**
     * Section of on/off switches. If a caller wants every switch to read as off when the section
     * is absent, it must treat null the same as an instance built empty, whose booleans are all
     * false.
     */
    private FeatureSwitchBean featureSwitch;
    /**
     * Stored separately from webApiUrl; neither string is derived from or checked against the
     * other.
     */
    private String callCenterWebApiUrl;
    private String webApiUrl;
    /**
     * Mortgage settings; see MortgageBottle below.
     */
    private MortgageBottle mortgageBottle;
    /**
     * Storage connection strings; see OssConfig below.
     */
    private OssConfig ossConfig;
    /**
     * The property is named delivery while its type is the nested Sign class, so the accessors are
     * getDelivery and setDelivery rather than getSign.
     */
    private Sign delivery;

    /**
     * Returns the stored reference, not a copy. Setters called on the returned object change the
     * settings held here.
     */
    public OssConfig getOssConfig() {
        return ossConfig;
    }

    public void setOssConfig(OssConfig ossConfig) {
        this.ossConfig = ossConfig;
    }

    public MortgageBottle getMortgageBottle() {
        return mortgageBottle;
    }

    public void setMortgageBottle(MortgageBottle mortgageBottle) {
        this.mortgageBottle = mortgageBottle;
    }

    public String getWebApiUrl() {
        return webApiUrl;
    }

    /**
     * Replaces the stored URL string without trimming or validation; null is accepted.
     */
    public void setWebApiUrl(String webApiUrl) {
        this.webApiUrl = webApiUrl;
    }

    public String getCallCenterWebApiUrl() {
        return callCenterWebApiUrl;
    }

    public void setCallCenterWebApiUrl(String callCenterWebApiUrl) {
        this.callCenterWebApiUrl = callCenterWebApiUrl;
    }

    public FeatureSwitchBean getFeatureSwitch() {
        return featureSwitch;
    }

    public void setFeatureSwitch(FeatureSwitchBean featureSwitch) {
        this.featureSwitch = featureSwitch;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    /**
     * Returns whatever the last setClosedLoop call stored, including null; no conversion is
     * applied.
     */
    public Object getClosedLoop() {
        return closedLoop;
    }

    /**
     * Overwrites the previous value unconditionally; a null argument clears it.
     */
    public void setClosedLoop(Object closedLoop) {
        this.closedLoop = closedLoop;
    }

    public CloseLoopBeanV2 getClosedLoopV2() {
        return closedLoopV2;
    }

    public void setClosedLoopV2(CloseLoopBeanV2 closedLoopV2) {
        this.closedLoopV2 = closedLoopV2;
    }

    public CloseLoopBeanV3 getClosedLoopV3() {
        return closedLoopV3;
    }

    public void setClosedLoopV3(CloseLoopBeanV3 closedLoopV3) {
        this.closedLoopV3 = closedLoopV3;
    }

    public String getFileServiceUrl() {
        return fileServiceUrl;
    }

    /**
     * Stores the argument as given, including an empty string or null; getFileServiceUrl then
     * returns exactly this value.
     */
    public void setFileServiceUrl(String fileServiceUrl) {
        this.fileServiceUrl = fileServiceUrl;
    }

    public HouseholdInspection getHouseholdInspection() {
        return householdInspection;
    }

    public void setHouseholdInspection(HouseholdInspection householdInspection) {
        this.householdInspection = householdInspection;
    }

    /**
     * Returns the Sign section kept under the delivery property; null until setDelivery runs.
     */
    public Sign getDelivery() {
        return delivery;
    }

    /**
     * Replaces the section reference. The previously held Sign object is no longer referenced here
     * but is not modified.
     */
    public void setDelivery(Sign delivery) {
        this.delivery = delivery;
    }

    /**
     * Inspection settings: counts, periods, sign codes and on/off flags, plus a list of named
     * results. Several values come in resident and non-resident pairs (image counts, inspection
     * periods, minimum periods, advance-reminder days), alongside unpaired values such as
     * requiredImageCount. This class never relates a pair member to its partner or to the unpaired
     * value, so the caller decides which applies. No setter rejects zero or negative input.
     */
    public static class HouseholdInspection implements Serializable {

        /**
         * Unset ints read 0, so a reminder value of 0 from an empty instance cannot be told apart
         * from one explicitly set to 0 by reading this object alone.
         */
        private int daysofAdvanceReminder;
        private int residentRequiredImageCount;
        private int nonResidentRequiredImageCount;
        private boolean needToDisplayAllTheInspectionItems;
        private boolean enableCompulsorySecurity;
        /**
         * The minimum periods are stored apart from residentInspectionPeriod and
         * nonResidentInspectionPeriod, and nothing orders them against each other. A minimum of 30
         * with a period of 10 is stored exactly as given.
         */
        private int residentInspectionMinimumPeriod;
        private int nonResidentInspectionMinimumPeriod;
        /**
         * An int rather than a boolean, so it can carry more than two values. Which value means
         * what is decided by the reading code, not here.
         */
        private int promptOfMinimumPeriodNotReached;
        /**
         * Null until set. Once set, the getter returns this same list instance, so adding or
         * removing entries through it changes this object; iterating it needs a null check first.
         */
        private List<InspectionResult> inspectionResult;
        private boolean hasRectification;
        private boolean whetherToOverwriteTheDataOfTheDay;
        private boolean allowToDeliveryWhenUnqualified;
        private int requiredImageCount;
        private int residentInspectionPeriod;
        private int nonResidentInspectionPeriod;
        /**
         * customerSign and inspectorSign are independent int codes, not booleans. No range is
         * applied, so any int, including a negative one, is stored.
         */
        private int customerSign;
        private int inspectorSign;
        private boolean useOldVersion;
        private boolean needValidity;
        /**
         * Int code with no range check; reads 0 until set.
         */
        private int checkMode;
        private boolean allowToTakePhotosFromPhone;
        private boolean newInspectionTemplate;
        private boolean newInspectionWithBottleTemplate;
        private boolean needTimeWatermarkInImages;
        /**
         * The only field in the file with an initializer. It starts true, so an instance made by
         * the implicit constructor reports isAllowToUpdateValidity() as true until
         * setAllowToUpdateValidity(false) runs; every other boolean in the file starts false.
         */
        private boolean allowToUpdateValidity = true;
        /**
         * Two flags that neither setter links to the other, so all four true/false combinations
         * can be stored.
         */
        private boolean enableInspectionWithBottleByResidentCustomer;
        private boolean enableInspectionWithBottle;
        /**
         * Int code stored as given; 0 on an empty instance.
         */
        private int securityCheckHint;
        /**
         * Kept apart from daysofAdvanceReminder. Setting one leaves the other at its previous
         * value, or at 0 if it was never set.
         */
        private int nonResidentDaysofAdvanceReminder;

        public int getNonResidentDaysofAdvanceReminder() {
            return nonResidentDaysofAdvanceReminder;
        }

        public void setNonResidentDaysofAdvanceReminder(int nonResidentDaysofAdvanceReminder) {
            this.nonResidentDaysofAdvanceReminder = nonResidentDaysofAdvanceReminder;
        }

        public int getSecurityCheckHint() {
            return securityCheckHint;
        }

        public void setSecurityCheckHint(int securityCheckHint) {
            this.securityCheckHint = securityCheckHint;
        }

        public boolean isEnableInspectionWithBottle() {
            return enableInspectionWithBottle;
        }

        public void setEnableInspectionWithBottle(boolean enableInspectionWithBottle) {
            this.enableInspectionWithBottle = enableInspectionWithBottle;
        }

        public boolean isEnableInspectionWithBottleByResidentCustomer() {
            return enableInspectionWithBottleByResidentCustomer;
        }

        public void setEnableInspectionWithBottleByResidentCustomer(boolean enableInspectionWithBottleByResidentCustomer) {
            this.enableInspectionWithBottleByResidentCustomer = enableInspectionWithBottleByResidentCustomer;
        }

        public boolean isNewInspectionTemplate() {
            return newInspectionTemplate;
        }

        /**
         * Sets only this template flag; newInspectionWithBottleTemplate is left as it was.
         */
        public void setNewInspectionTemplate(boolean newInspectionTemplate) {
            this.newInspectionTemplate = newInspectionTemplate;
        }

        public boolean isNewInspectionWithBottleTemplate() {
            return newInspectionWithBottleTemplate;
        }

        public void setNewInspectionWithBottleTemplate(boolean newInspectionWithBottleTemplate) {
            this.newInspectionWithBottleTemplate = newInspectionWithBottleTemplate;
        }

        public boolean isNeedTimeWatermarkInImages() {
            return needTimeWatermarkInImages;
        }

        public void setNeedTimeWatermarkInImages(boolean needTimeWatermarkInImages) {
            this.needTimeWatermarkInImages = needTimeWatermarkInImages;
        }

        /**
         * Returns true on a fresh instance because of the field initializer, unlike every other
         * boolean getter in the file.
         */
        public boolean isAllowToUpdateValidity() {
            return allowToUpdateValidity;
        }

        public void setAllowToUpdateValidity(boolean allowToUpdateValidity) {
            this.allowToUpdateValidity = allowToUpdateValidity;
        }

        public boolean isNeedToDisplayAllTheInspectionItems() {
            return needToDisplayAllTheInspectionItems;
        }

        public void setNeedToDisplayAllTheInspectionItems(boolean needToDisplayAllTheInspectionItems) {
            this.needToDisplayAllTheInspectionItems = needToDisplayAllTheInspectionItems;
        }

        public int getNonResidentRequiredImageCount() {
            return nonResidentRequiredImageCount;
        }

        public void setNonResidentRequiredImageCount(int nonResidentRequiredImageCount) {
            this.nonResidentRequiredImageCount = nonResidentRequiredImageCount;
        }

        /**
         * Reads the resident count alone; the caller chooses between it, the non-resident count
         * and requiredImageCount.
         */
        public int getResidentRequiredImageCount() {
            return residentRequiredImageCount;
        }

        public void setResidentRequiredImageCount(int residentRequiredImageCount) {
            this.residentRequiredImageCount = residentRequiredImageCount;
        }

        public boolean isAllowToDeliveryWhenUnqualified() {
            return allowToDeliveryWhenUnqualified;
        }

        public void setAllowToDeliveryWhenUnqualified(boolean allowToDeliveryWhenUnqualified) {
            this.allowToDeliveryWhenUnqualified = allowToDeliveryWhenUnqualified;
        }

        public boolean isWhetherToOverwriteTheDataOfTheDay() {
            return whetherToOverwriteTheDataOfTheDay;
        }

        public void setWhetherToOverwriteTheDataOfTheDay(boolean whetherToOverwriteTheDataOfTheDay) {
            this.whetherToOverwriteTheDataOfTheDay = whetherToOverwriteTheDataOfTheDay;
        }

        public boolean isHasRectification() {
            return hasRectification;
        }

        public void setHasRectification(boolean hasRectification) {
            this.hasRectification = hasRectification;
        }

        public int getResidentInspectionMinimumPeriod() {
            return residentInspectionMinimumPeriod;
        }

        public void setResidentInspectionMinimumPeriod(int residentInspectionMinimumPeriod) {
            this.residentInspectionMinimumPeriod = residentInspectionMinimumPeriod;
        }

        public int getNonResidentInspectionMinimumPeriod() {
            return nonResidentInspectionMinimumPeriod;
        }

        public void setNonResidentInspectionMinimumPeriod(int nonResidentInspectionMinimumPeriod) {
            this.nonResidentInspectionMinimumPeriod = nonResidentInspectionMinimumPeriod;
        }

        public int getPromptOfMinimumPeriodNotReached() {
            return promptOfMinimumPeriodNotReached;
        }

        public void setPromptOfMinimumPeriodNotReached(int promptOfMinimumPeriodNotReached) {
            this.promptOfMinimumPeriodNotReached = promptOfMinimumPeriodNotReached;
        }

        public List<InspectionResult> getInspectionResult() {
            return inspectionResult;
        }

        /**
         * Stores the reference without copying, so later changes the caller makes to the passed
         * list show up here; passing null clears it.
         */
        public void setInspectionResult(List<InspectionResult> inspectionResult) {
            this.inspectionResult = inspectionResult;
        }

        public boolean isEnableCompulsorySecurity() {
            return enableCompulsorySecurity;
        }

        public void setEnableCompulsorySecurity(boolean enableCompulsorySecurity) {
            this.enableCompulsorySecurity = enableCompulsorySecurity;
        }

        public int getDaysofAdvanceReminder() {
            return daysofAdvanceReminder;
        }

        public void setDaysofAdvanceReminder(int daysofAdvanceReminder) {
            this.daysofAdvanceReminder = daysofAdvanceReminder;
        }

        public int getRequiredImageCount() {
            return requiredImageCount;
        }

        public void setRequiredImageCount(int requiredImageCount) {
            this.requiredImageCount = requiredImageCount;
        }

        public int getCheckMode() {
            return checkMode;
        }

        public void setCheckMode(int checkMode) {
            this.checkMode = checkMode;
        }

        public int getResidentInspectionPeriod() {
            return residentInspectionPeriod;
        }

        public void setResidentInspectionPeriod(int residentInspectionPeriod) {
            this.residentInspectionPeriod = residentInspectionPeriod;
        }

        public int getNonResidentInspectionPeriod() {
            return nonResidentInspectionPeriod;
        }

        public void setNonResidentInspectionPeriod(int nonResidentInspectionPeriod) {
            this.nonResidentInspectionPeriod = nonResidentInspectionPeriod;
        }

        public int getCustomerSign() {
            return customerSign;
        }

        public void setCustomerSign(int customerSign) {
            this.customerSign = customerSign;
        }

        public int getInspectorSign() {
            return inspectorSign;
        }

        public void setInspectorSign(int inspectorSign) {
            this.inspectorSign = inspectorSign;
        }

        public boolean isUseOldVersion() {
            return useOldVersion;
        }

        public void setUseOldVersion(boolean useOldVersion) {
            this.useOldVersion = useOldVersion;
        }

        /**
         * Independent of allowToUpdateValidity. This flag starts false while that one starts true,
         * so a fresh instance reports false here and true there.
         */
        public boolean isNeedValidity() {
            return needValidity;
        }

        public void setNeedValidity(boolean needValidity) {
            this.needValidity = needValidity;
        }

        public boolean isAllowToTakePhotosFromPhone() {
            return allowToTakePhotosFromPhone;
        }

        public void setAllowToTakePhotosFromPhone(boolean allowToTakePhotosFromPhone) {
            this.allowToTakePhotosFromPhone = allowToTakePhotosFromPhone;
        }

        /**
         * A name paired with an int value. Entries in the list are not checked for uniqueness: two
         * may share a name or a value, and this class has no lookup that would choose between
         * them.
         */
        public static class InspectionResult implements Serializable {

            private String name;
            private int value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getValue() {
                return value;
            }

            /**
             * Accepts any int; no range or mapping is applied.
             */
            public void setValue(int value) {
                this.value = value;
            }
        }
    }

    /**
     * Customer editing and identity settings. Most members are canUpdate flags that start false,
     * so on an empty instance every one of them reads false. Two string lists hold resident and
     * non-resident entries, and one int code holds the card input type.
     */
    public static class CustomerBean implements Serializable {

        private boolean canUpdateCustomerName;
        private boolean canUpdateContact;
        private boolean canUpdateAddress;
        private boolean canUpdateLicenseNumber;
        private boolean canUpdateManager;
        private boolean canUpdateSubCategory;
        private boolean canUpdateBusinessLicensePhotoUrl;
        private boolean whethertoForceToUploadTheGasContract;
        /**
         * The two lists are independent: an entry in one says nothing about the other, and either
         * may be null. Duplicates are kept as given because nothing here filters them.
         */
        private List<String> residentRequiredFileds;
        private List<String> nonResidentRequiredFields;
        private boolean identityNoRequired;
        private boolean useDigitalNumber;
        private boolean canVerifyIdentityNo;
        private boolean canUpdateCustomerType;
        private boolean canUpdateCustomerGasPoint;
        private boolean canUpdateCustomerPhone;
        private boolean canUpdateIdentityNo;
        private boolean useCustomerCard;
        /**
         * Int code stored as given; 0 when unset, with no range applied.
         */
        private int customerCardInputTypeApp;
        private boolean canUpdateCustomerCard;
        private boolean canSearchCustomerByNumber;
        /**
         * The field name starts with is, but its accessors are isShowTheBelongStation and
         * setShowTheBelongStation, so under JavaBeans naming the property is showTheBelongStation.
         * A tool that reads fields directly sees the name isShowTheBelongStation instead, so the
         * two kinds of tool use different keys for the same value.
         */
        private boolean isShowTheBelongStation;
        private boolean enableIdentifyIDCardByAlicloud;

        public boolean isCanVerifyIdentityNo() {
            return canVerifyIdentityNo;
        }

        public void setCanVerifyIdentityNo(boolean canVerifyIdentityNo) {
            this.canVerifyIdentityNo = canVerifyIdentityNo;
        }

        public boolean isUseDigitalNumber() {
            return useDigitalNumber;
        }

        public void setUseDigitalNumber(boolean useDigitalNumber) {
            this.useDigitalNumber = useDigitalNumber;
        }

        public boolean isCanUpdateCustomerName() {
            return canUpdateCustomerName;
        }

        public void setCanUpdateCustomerName(boolean canUpdateCustomerName) {
            this.canUpdateCustomerName = canUpdateCustomerName;
        }

        public boolean isCanUpdateContact() {
            return canUpdateContact;
        }

        public void setCanUpdateContact(boolean canUpdateContact) {
            this.canUpdateContact = canUpdateContact;
        }

        public boolean isCanUpdateAddress() {
            return canUpdateAddress;
        }

        public void setCanUpdateAddress(boolean canUpdateAddress) {
            this.canUpdateAddress = canUpdateAddress;
        }

        public boolean isCanUpdateLicenseNumber() {
            return canUpdateLicenseNumber;
        }

        public void setCanUpdateLicenseNumber(boolean canUpdateLicenseNumber) {
            this.canUpdateLicenseNumber = canUpdateLicenseNumber;
        }

        public boolean isCanUpdateManager() {
            return canUpdateManager;
        }

        public void setCanUpdateManager(boolean canUpdateManager) {
            this.canUpdateManager = canUpdateManager;
        }

        public boolean isCanUpdateSubCategory() {
            return canUpdateSubCategory;
        }

        public void setCanUpdateSubCategory(boolean canUpdateSubCategory) {
            this.canUpdateSubCategory = canUpdateSubCategory;
        }

        public boolean isCanUpdateBusinessLicensePhotoUrl() {
            return canUpdateBusinessLicensePhotoUrl;
        }

        public void setCanUpdateBusinessLicensePhotoUrl(boolean canUpdateBusinessLicensePhotoUrl) {
            this.canUpdateBusinessLicensePhotoUrl = canUpdateBusinessLicensePhotoUrl;
        }

        /**
         * Returns the stored list reference; changes made through it alter this object.
         */
        public List<String> getResidentRequiredFileds() {
            return residentRequiredFileds;
        }

        public void setResidentRequiredFileds(List<String> residentRequiredFileds) {
            this.residentRequiredFileds = residentRequiredFileds;
        }

        public List<String> getNonResidentRequiredFields() {
            return nonResidentRequiredFields;
        }

        public void setNonResidentRequiredFields(List<String> nonResidentRequiredFields) {
            this.nonResidentRequiredFields = nonResidentRequiredFields;
        }

        public boolean isWhethertoForceToUploadTheGasContract() {
            return whethertoForceToUploadTheGasContract;
        }

        public void setWhethertoForceToUploadTheGasContract(boolean whethertoForceToUploadTheGasContract) {
            this.whethertoForceToUploadTheGasContract = whethertoForceToUploadTheGasContract;
        }

        public boolean isCanUpdateIdentityNo() {
            return canUpdateIdentityNo;
        }

        public void setCanUpdateIdentityNo(boolean canUpdateIdentityNo) {
            this.canUpdateIdentityNo = canUpdateIdentityNo;
        }

        public boolean isCanUpdateCustomerType() {
            return canUpdateCustomerType;
        }

        public void setCanUpdateCustomerType(boolean canUpdateCustomerType) {
            this.canUpdateCustomerType = canUpdateCustomerType;
        }

        public boolean isCanUpdateCustomerGasPoint() {
            return canUpdateCustomerGasPoint;
        }

        public void setCanUpdateCustomerGasPoint(boolean canUpdateCustomerGasPoint) {
            this.canUpdateCustomerGasPoint = canUpdateCustomerGasPoint;
        }

        public boolean isCanUpdateCustomerPhone() {
            return canUpdateCustomerPhone;
        }

        public void setCanUpdateCustomerPhone(boolean canUpdateCustomerPhone) {
            this.canUpdateCustomerPhone = canUpdateCustomerPhone;
        }

        public boolean isIdentityNoRequired() {
            return identityNoRequired;
        }

        public void setIdentityNoRequired(boolean identityNoRequired) {
            this.identityNoRequired = identityNoRequired;
        }

        /**
         * useCustomerCard and canUpdateCustomerCard are separate flags; setting one never changes
         * the other.
         */
        public boolean isUseCustomerCard() {
            return useCustomerCard;
        }

        public void setUseCustomerCard(boolean useCustomerCard) {
            this.useCustomerCard = useCustomerCard;
        }

        public int getCustomerCardInputTypeApp() {
            return customerCardInputTypeApp;
        }

        public void setCustomerCardInputTypeApp(int customerCardInputTypeApp) {
            this.customerCardInputTypeApp = customerCardInputTypeApp;
        }

        public boolean isCanUpdateCustomerCard() {
            return canUpdateCustomerCard;
        }

        public void setCanUpdateCustomerCard(boolean canUpdateCustomerCard) {
            this.canUpdateCustomerCard = canUpdateCustomerCard;
        }

        public boolean isCanSearchCustomerByNumber() {
            return canSearchCustomerByNumber;
        }

        public void setCanSearchCustomerByNumber(boolean canSearchCustomerByNumber) {
            this.canSearchCustomerByNumber = canSearchCustomerByNumber;
        }

        /**
         * Reads the field named isShowTheBelongStation, so here the getter and the field share a
         * name, unlike the other boolean properties in this class.
         */
        public boolean isShowTheBelongStation() {
            return isShowTheBelongStation;
        }

        /**
         * The parameter name differs from the field name, so the assignment needs no this
         * qualifier. If the parameter were renamed to match the field, this line would assign the
         * parameter to itself and leave the field unchanged unless this were added.
         */
        public void setShowTheBelongStation(boolean showTheBelongStation) {
            isShowTheBelongStation = showTheBelongStation;
        }

        public boolean isEnableIdentifyIDCardByAlicloud() {
            return enableIdentifyIDCardByAlicloud;
        }

        public void setEnableIdentifyIDCardByAlicloud(boolean enableIdentifyIDCardByAlicloud) {
            this.enableIdentifyIDCardByAlicloud = enableIdentifyIDCardByAlicloud;
        }
    }

    /**
     * Feature on/off switches, two int version values, and two lists that pair a key with feature
     * strings. Every boolean here starts false, so an empty instance has every switch off, and
     * both version ints start at 0.
     */
    public static class FeatureSwitchBean implements Serializable {

        private boolean enableRentalOrder;
        private boolean enableSaleOrder;
        private boolean enableOrderAssign;
        private boolean enableResidualReturn;
        private boolean enableDelivery;
        private boolean enableCustomerCreation;
        private boolean enableCylinderCreation;
        private boolean enableCylinderMortgage;
        private boolean enableDeliveryQuery;
        private boolean enableHouseholdInspection;
        private boolean enableInspectionOrder;
        private boolean enableCallCenter;
        private boolean enableAllotOrder;
        private boolean enableOperatorDetail;
        private boolean enableOperatorDelivery;
        private boolean enableCitySafety;
        /**
         * Named without the enable prefix that most switches use, so its accessors are
         * isCustomerQrCodeBinding and setCustomerQrCodeBinding.
         */
        private boolean customerQrCodeBinding;
        private boolean enableNFCQRCodeBinding;
        private boolean enableDeliveryDispatch;
        private boolean enableOpStoreOperator;
        private boolean enableFillingStationSalesVehicle;
        private boolean enableStoreReceiveSendStatistics;
        private boolean enableScanReciveBottle;
        private boolean enableSafeCheckReplace;
        private boolean enableOperatorSalesVehicle;

        private boolean enableOperatorStockQuery;

        private boolean enableSupplyStationSalesVehicle;

        private boolean enableSupplyStationTransVehicle;

        private boolean enableFillingStationTransVehicle;

        /**
         * Version values are plain ints with no range check. They read 0 on an empty instance, and
         * this class does not define what any particular value selects.
         */
        private int deliveryVersion;

        private int operatorDeliveryVersion;


        /**
         * Kept apart from enableOpStoreOperator; neither setter changes the other, so both may be
         * true at once.
         */
        private boolean enableCombinedVersionOpStoreOperator;

        /**
         * posts entries are keyed by a string postId and roles entries by an int position, and
         * each carries its own feature list. There is no lookup method, so finding an entry means
         * scanning the list. Duplicates are not prevented, so a scan that stops at the first match
         * ignores any later entry with the same key.
         */
        private List<PostsBean> posts;
        private List<RolesBean> roles;

        public boolean isEnableSafeCheckReplace() {
            return enableSafeCheckReplace;
        }

        public void setEnableSafeCheckReplace(boolean enableSafeCheckReplace) {
            this.enableSafeCheckReplace = enableSafeCheckReplace;
        }

        public boolean isEnableScanReciveBottle() {
            return enableScanReciveBottle;
        }

        public void setEnableScanReciveBottle(boolean enableScanReciveBottle) {
            this.enableScanReciveBottle = enableScanReciveBottle;
        }

        public boolean isEnableStoreReceiveSendStatistics() {
            return enableStoreReceiveSendStatistics;
        }

        public void setEnableStoreReceiveSendStatistics(boolean enableStoreReceiveSendStatistics) {
            this.enableStoreReceiveSendStatistics = enableStoreReceiveSendStatistics;
        }

        public boolean isEnableOperatorStockQuery() {
            return enableOperatorStockQuery;
        }

        public void setEnableOperatorStockQuery(boolean enableOperatorStockQuery) {
            this.enableOperatorStockQuery = enableOperatorStockQuery;
        }

        public boolean isEnableFillingStationSalesVehicle() {
            return enableFillingStationSalesVehicle;
        }

        public void setEnableFillingStationSalesVehicle(boolean enableFillingStationSalesVehicle) {
            this.enableFillingStationSalesVehicle = enableFillingStationSalesVehicle;
        }

        /**
         * Returns the stored list, not a copy; null until setRoles runs.
         */
        public List<RolesBean> getRoles() {
            return roles;
        }

        public void setRoles(List<RolesBean> roles) {
            this.roles = roles;
        }

        public boolean isEnableNFCQRCodeBinding() {
            return enableNFCQRCodeBinding;
        }

        public void setEnableNFCQRCodeBinding(boolean enableNFCQRCodeBinding) {
            this.enableNFCQRCodeBinding = enableNFCQRCodeBinding;
        }

        public boolean isEnableDeliveryDispatch() {
            return enableDeliveryDispatch;
        }

        public void setEnableDeliveryDispatch(boolean enableDeliveryDispatch) {
            this.enableDeliveryDispatch = enableDeliveryDispatch;
        }

        public boolean isEnableAllotOrder() {
            return enableAllotOrder;
        }

        public void setEnableAllotOrder(boolean enableAllotOrder) {
            this.enableAllotOrder = enableAllotOrder;
        }

        public boolean isEnableSaleOrder() {
            return enableSaleOrder;
        }

        public void setEnableSaleOrder(boolean enableSaleOrder) {
            this.enableSaleOrder = enableSaleOrder;
        }

        public boolean isEnableInspectionOrder() {
            return enableInspectionOrder;
        }

        public void setEnableInspectionOrder(boolean enableInspectionOrder) {
            this.enableInspectionOrder = enableInspectionOrder;
        }

        public boolean isCustomerQrCodeBinding() {
            return customerQrCodeBinding;
        }

        public void setCustomerQrCodeBinding(boolean customerQrCodeBinding) {
            this.customerQrCodeBinding = customerQrCodeBinding;
        }

        public boolean isEnableRentalOrder() {
            return enableRentalOrder;
        }

        public void setEnableRentalOrder(boolean enableRentalOrder) {
            this.enableRentalOrder = enableRentalOrder;
        }

        public boolean isEnableResidualReturn() {
            return enableResidualReturn;
        }

        public void setEnableResidualReturn(boolean enableResidualReturn) {
            this.enableResidualReturn = enableResidualReturn;
        }

        public boolean isEnableDelivery() {
            return enableDelivery;
        }

        public void setEnableDelivery(boolean enableDelivery) {
            this.enableDelivery = enableDelivery;
        }

        public boolean isEnableCustomerCreation() {
            return enableCustomerCreation;
        }

        public void setEnableCustomerCreation(boolean enableCustomerCreation) {
            this.enableCustomerCreation = enableCustomerCreation;
        }

        public boolean isEnableCylinderMortgage() {
            return enableCylinderMortgage;
        }

        public void setEnableCylinderMortgage(boolean enableCylinderMortgage) {
            this.enableCylinderMortgage = enableCylinderMortgage;
        }

        public boolean isEnableDeliveryQuery() {
            return enableDeliveryQuery;
        }

        public void setEnableDeliveryQuery(boolean enableDeliveryQuery) {
            this.enableDeliveryQuery = enableDeliveryQuery;
        }

        public boolean isEnableHouseholdInspection() {
            return enableHouseholdInspection;
        }

        public void setEnableHouseholdInspection(boolean enableHouseholdInspection) {
            this.enableHouseholdInspection = enableHouseholdInspection;
        }

        public boolean isEnableOperatorDetail() {
            return enableOperatorDetail;
        }

        public void setEnableOperatorDetail(boolean enableOperatorDetail) {
            this.enableOperatorDetail = enableOperatorDetail;
        }

        public boolean isEnableOperatorDelivery() {
            return enableOperatorDelivery;
        }

        public void setEnableOperatorDelivery(boolean enableOperatorDelivery) {
            this.enableOperatorDelivery = enableOperatorDelivery;
        }

        public boolean isEnableCylinderCreation() {
            return enableCylinderCreation;
        }

        public void setEnableCylinderCreation(boolean enableCylinderCreation) {
            this.enableCylinderCreation = enableCylinderCreation;
        }

        public boolean isEnableCallCenter() {
            return enableCallCenter;
        }

        public void setEnableCallCenter(boolean enableCallCenter) {
            this.enableCallCenter = enableCallCenter;
        }

        public boolean isEnableOpStoreOperator() {
            return enableOpStoreOperator;
        }

        public void setEnableOpStoreOperator(boolean enableOpStoreOperator) {
            this.enableOpStoreOperator = enableOpStoreOperator;
        }

        public boolean isEnableSupplyStationSalesVehicle() {
            return enableSupplyStationSalesVehicle;
        }

        public void setEnableSupplyStationSalesVehicle(boolean enableSupplyStationSalesVehicle) {
            this.enableSupplyStationSalesVehicle = enableSupplyStationSalesVehicle;
        }

        public boolean isEnableSupplyStationTransVehicle() {
            return enableSupplyStationTransVehicle;
        }

        public void setEnableSupplyStationTransVehicle(boolean enableSupplyStationTransVehicle) {
            this.enableSupplyStationTransVehicle = enableSupplyStationTransVehicle;
        }

        public boolean isEnableFillingStationTransVehicle() {
            return enableFillingStationTransVehicle;
        }

        public void setEnableFillingStationTransVehicle(boolean enableFillingStationTransVehicle) {
            this.enableFillingStationTransVehicle = enableFillingStationTransVehicle;
        }

        /**
         * Reads 0 on an empty instance. operatorDeliveryVersion is stored separately and may hold
         * a different value.
         */
        public int getDeliveryVersion() {
            return deliveryVersion;
        }

        public void setDeliveryVersion(int deliveryVersion) {
            this.deliveryVersion = deliveryVersion;
        }

        public int getOperatorDeliveryVersion() {
            return operatorDeliveryVersion;
        }

        public void setOperatorDeliveryVersion(int operatorDeliveryVersion) {
            this.operatorDeliveryVersion = operatorDeliveryVersion;
        }

        public boolean isEnableCombinedVersionOpStoreOperator() {
            return enableCombinedVersionOpStoreOperator;
        }

        public void setEnableCombinedVersionOpStoreOperator(boolean enableCombinedVersionOpStoreOperator) {
            this.enableCombinedVersionOpStoreOperator = enableCombinedVersionOpStoreOperator;
        }

        public boolean isEnableOrderAssign() {
            return enableOrderAssign;
        }

        public void setEnableOrderAssign(boolean enableOrderAssign) {
            this.enableOrderAssign = enableOrderAssign;
        }

        public boolean isEnableOperatorSalesVehicle() {
            return enableOperatorSalesVehicle;
        }

        public void setEnableOperatorSalesVehicle(boolean enableOperatorSalesVehicle) {
            this.enableOperatorSalesVehicle = enableOperatorSalesVehicle;
        }

        public boolean isEnableCitySafety() {
            return enableCitySafety;
        }

        public void setEnableCitySafety(boolean enableCitySafety) {
            this.enableCitySafety = enableCitySafety;
        }

        /**
         * Returns the stored list, not a copy; null until setPosts runs.
         */
        public List<PostsBean> getPosts() {
            return posts;
        }

        public void setPosts(List<PostsBean> posts) {
            this.posts = posts;
        }

        /**
         * One entry of the posts list: a string id and its feature strings. Because the id is a
         * string, "7" and "07" are different values.
         */
        public static class PostsBean implements Serializable {

            private String postId;
            private List<String> features;

            public String getPostId() {
                return postId;
            }

            public void setPostId(String postId) {
                this.postId = postId;
            }

            public List<String> getFeatures() {
                return features;
            }

            public void setFeatures(List<String> features) {
                this.features = features;
            }
        }

        /**
         * One entry of the roles list: an int position and its feature strings. Unlike PostsBean
         * the key is a primitive int, so it reads 0 when unset and can never be null.
         */
        public static class RolesBean implements Serializable {

            private int position;
            private List<String> features;

            /**
             * Returns 0 when never set, since the field is a primitive int.
             */
            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public List<String> getFeatures() {
                return features;
            }

            public void setFeatures(List<String> features) {
                this.features = features;
            }
        }
    }

    /**
     * Five independent booleans, each false until its setter runs. No setter changes another
     * field, so for example needToSign may be true while needToPhoto stays false.
     */
    public static class Sign implements Serializable {

        private boolean needToSign;
        private boolean forceScan;
        private boolean needToPhoto;
        private boolean needGasContractSign;
        private boolean headBranchStationCanDeliverEachOther;

        public boolean isNeedGasContractSign() {
            return needGasContractSign;
        }

        public void setNeedGasContractSign(boolean needGasContractSign) {
            this.needGasContractSign = needGasContractSign;
        }

        public boolean isHeadBranchStationCanDeliverEachOther() {
            return headBranchStationCanDeliverEachOther;
        }

        public void setHeadBranchStationCanDeliverEachOther(boolean headBranchStationCanDeliverEachOther) {
            this.headBranchStationCanDeliverEachOther = headBranchStationCanDeliverEachOther;
        }

        public boolean isNeedToSign() {
            return needToSign;
        }

        public void setNeedToSign(boolean needToSign) {
            this.needToSign = needToSign;
        }

        public boolean isForceScan() {
            return forceScan;
        }

        public void setForceScan(boolean forceScan) {
            this.forceScan = forceScan;
        }

        public boolean isNeedToPhoto() {
            return needToPhoto;
        }

        public void setNeedToPhoto(boolean needToPhoto) {
            this.needToPhoto = needToPhoto;
        }
    }

    /**
     * Storage connection settings read as plain strings. Like the other nested sections this
     * class implements Serializable. Every value is null until set, and getters return the
     * stored strings unchanged.
     */
    public static class OssConfig implements Serializable {

        /**
         * Five independent strings. The two endpoints are stored side by side and nothing here
         * chooses between them, and region is kept on its own rather than derived from either
         * endpoint.
         */
        private String accessKeyId;
        private String accessKeySecret;
        private String intraEndpoint;
        private String publicEndpoint;
        private String region;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getIntraEndpoint() {
            return intraEndpoint;
        }

        public void setIntraEndpoint(String intraEndpoint) {
            this.intraEndpoint = intraEndpoint;
        }

        public String getPublicEndpoint() {
            return publicEndpoint;
        }

        public void setPublicEndpoint(String publicEndpoint) {
            this.publicEndpoint = publicEndpoint;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }

    /**
     * Settings for bottle mortgaging. This class implements Serializable as well. The int
     * fields default to 0 and the booleans to false when unset.
     */
    public static class MortgageBottle implements Serializable {
        /**
         * Nine independent settings, none computed from another. serialNumberGenerateType and
         * viewPermission are int codes whose values this class does not interpret.
         */
        private int serialNumberGenerateType;
        private int viewPermission;
        /**
         * residentAmount and nonResidentAmount are set separately, and the caller decides which
         * applies. For example, setting residentAmount to 5 leaves nonResidentAmount at 0 if it
         * was never set.
         */
        private int residentAmount;
        private int nonResidentAmount;
        /**
         * An int rather than a boolean, so it can hold more than on/off; values are stored
         * unchecked.
         */
        private int promptOfBottlesInExcess;
        private boolean hasReceiptNums;
        private boolean pledgeTypeHasRentandPledge;
        private boolean barcodeRequired;
        /**
         * A plain int with no link to the version fields in FeatureSwitchBean; 0 until set.
         */
        private int versionNumber;

        public int getSerialNumberGenerateType() {
            return serialNumberGenerateType;
        }

        public void setSerialNumberGenerateType(int serialNumberGenerateType) {
            this.serialNumberGenerateType = serialNumberGenerateType;
        }

        public int getViewPermission() {
            return viewPermission;
        }

        public void setViewPermission(int viewPermission) {
            this.viewPermission = viewPermission;
        }


        public int getResidentAmount() {
            return residentAmount;
        }

        /**
         * Accepts any int, including a negative one, and does not check it against
         * nonResidentAmount.
         */
        public void setResidentAmount(int residentAmount) {
            this.residentAmount = residentAmount;
        }

        public int getNonResidentAmount() {
            return nonResidentAmount;
        }

        public void setNonResidentAmount(int nonResidentAmount) {
            this.nonResidentAmount = nonResidentAmount;
        }

        public int getPromptOfBottlesInExcess() {
            return promptOfBottlesInExcess;
        }

        public void setPromptOfBottlesInExcess(int promptOfBottlesInExcess) {
            this.promptOfBottlesInExcess = promptOfBottlesInExcess;
        }

        public boolean isHasReceiptNums() {
            return hasReceiptNums;
        }

        public void setHasReceiptNums(boolean hasReceiptNums) {
            this.hasReceiptNums = hasReceiptNums;
        }

        public boolean isPledgeTypeHasRentandPledge() {
            return pledgeTypeHasRentandPledge;
        }

        public void setPledgeTypeHasRentandPledge(boolean pledgeTypeHasRentandPledge) {
            this.pledgeTypeHasRentandPledge = pledgeTypeHasRentandPledge;
        }

        public boolean isBarcodeRequired() {
            return barcodeRequired;
        }

        public void setBarcodeRequired(boolean barcodeRequired) {
            this.barcodeRequired = barcodeRequired;
        }

        public int getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(int versionNumber) {
            this.versionNumber = versionNumber;
        }
    }
}
