/*
 * Validates each row of the compensation-student import sheet against lookups that afterInit loads
 * once from base caches, the two services and business dictionaries, then saves rows through
 * importCompensateStudent. The constructor runs afterInit, so the maps are filled before
 * verifyHandler reads them. verifyHandler resolves the batch by name and checks that the student
 * exists, is not already held for that batch, and fits the batch's department, grade and
 * training-level range. It also requires the dictionary and free-text fields. Only a row that
 * passes every check has its names and display values replaced by ids and keys.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.dto.CompensateStudentDTO;
import com.drarara.stuwork.support.excel.template.CompensateStudentTemplate;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateStudentService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;
import com.drarara.stuwork.support.vo.CompensateStudentVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

public class CompensateStudentTemplateReadListener extends ExcelTemplateReadListenerV1<CompensateStudentTemplate> {
    private static final Logger log = LoggerFactory.getLogger(CompensateStudentTemplateReadListener.class);
    private ICompensateStudentService compensateStudentService;
    private ICompensateBatchService compensateBatchService;
    /**
     * Maps a student number to a student id for the importing user's tenant; a number missing here
     * fails the row.
     */
    private Map<String, Long> allStudentNoAndId = new HashMap<>();
    /**
     * Keyed by batch id and filled from the existing compensation records, so when a batch has
     * several students only the last one read is kept. The repeat-import check compares the row's
     * student against that single id.
     */
    private Map<Long, Long> batchIdAndStudentId = new HashMap<>();
    /**
     * Filled only from getUsableBatch, so a row naming a batch not returned there fails the batch
     * check. The grade, department and training-level maps below share this batch-name key.
     */
    private Map<String,Long> batchNameAndId = new HashMap<>();
    private Map<String, String> batchNameAndGrade = new HashMap<>();
    private Map<String, List<Long>> batchNameAndDeptId = new HashMap<>();
    private Map<String, List<String>> batchNameAndTrainingLevel = new HashMap<>();
    private Map<String, String> provinceCityValKeyMap = new HashMap<>();
    private Map<String, CompensateStudentDTO> studentInfo = new HashMap<>();
    /**
     * Each of the three dictionary maps comes from getValueKeyMap and is looked up with the text
     * written in the sheet. On a valid row, the looked-up result replaces that text.
     */
    private Map<String,String> compensateTypeMap = new HashMap<>();
    private Map<String,String> compensateStatusMap = new HashMap<>();
    private Map<String,String> serviceYearMap = new HashMap<>();

    public CompensateStudentTemplateReadListener(BladeUser user,
                                                 ICompensateStudentService compensateStudentService,
                                                 ICompensateBatchService compensateBatchService) {
        super(user);
        this.compensateStudentService = compensateStudentService;
        this.compensateBatchService = compensateBatchService;

        // Called last so that both services are assigned before afterInit uses them. The caches it
        // loads replace the empty maps set by the field initialisers.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        // The user id makes the prefix differ for each importing user.
        return "stuwork:compensate:student:" + this.user.getUserId();
    }

    public void afterInit() {
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
        studentInfo = compensateStudentService.getStudentInfo();
        provinceCityValKeyMap = BaseCache.getProvinceCityValKeyMap();
        // An empty VO is passed as the query argument, and the results are used only to build the
        // batch-to-student map.
        List<CompensateStudentVO> compensateStudentList = compensateStudentService.selectCompensateStudentList(new CompensateStudentVO());
        if (compensateStudentList != null && !compensateStudentList.isEmpty()) {
            for (CompensateStudentVO vo : compensateStudentList) {
                batchIdAndStudentId.put(vo.getBatchId(), vo.getStudentId());
            }
        }

        List<CompensateBatchVO> usableBatch = compensateBatchService.getUsableBatch();
        if (usableBatch != null && !usableBatch.isEmpty()) {
            for (CompensateBatchVO batch : usableBatch) {
                batchNameAndId.put(batch.getBatchName(),batch.getId());
                batchNameAndDeptId.put(batch.getBatchName(),batch.getDeptIdList());
                batchNameAndGrade.put(batch.getBatchName(),batch.getGrade());
                batchNameAndTrainingLevel.put(batch.getBatchName(),batch.getTrainingLevelList());
            }
        }
        compensateTypeMap = DictBizCache.getValueKeyMap("compensate_type");
        compensateStatusMap = DictBizCache.getValueKeyMap("compensate_status");
        serviceYearMap = DictBizCache.getValueKeyMap("service_year");
    }

    /**
     * No work is done when the import ends.
     */
    public void importEnd() {
    }

    public boolean saveDataBase(List<CompensateStudentTemplate> successList, BladeUser user) {
        // Rows handed in here are saved through importCompensateStudent, and its boolean becomes
        // this method's result.
        return this.compensateStudentService.importCompensateStudent(successList, user);
    }

    @Override
    public boolean verifyHandler(CompensateStudentTemplate entity) {
        // Checks don't stop at the first failure: each failed check calls setErrorMessage and
        // clears isSuccess, so one row can collect messages for several columns.
        boolean isSuccess = true;

        if(!StrUtil.isBlank(entity.getBatchName())&&batchNameAndId.get(entity.getBatchName())!=null){
            // The batch id is set here already because the repeat check below reads it.
            entity.setBatchId(batchNameAndId.get(entity.getBatchName()));
        }else{
            isSuccess=false;
            setErrorMessage(entity, "[批次名称]:请检查该批次是否存在或有效;");
        }

        if(!StrUtil.isBlank(entity.getStudentNo())&&allStudentNoAndId.get(entity.getStudentNo())!=null){
            // Rejects the row when the student stored for this batch is the same student, for
            // example batch 7 mapped to student 42 and the sheet's number also resolving to 42. If
            // the batch check failed, the batch id was not set above, and this compare uses
            // whatever the entity already held.
            if(allStudentNoAndId.get(entity.getStudentNo()).equals(batchIdAndStudentId.get(entity.getBatchId()))) {
                setErrorMessage(entity, "[学号]:该学生当前批次已存在,请检查该批次对应学生信息,不可重复导入申请;");
                isSuccess = false;
            } else {
                // studentInfo supplies the student's department, grade and training level for the
                // range checks; a number known to the base cache but absent from this map fails
                // the row.
                CompensateStudentDTO dto = studentInfo.get(entity.getStudentNo());
                if (dto != null) {

                    // A batch with a null department list puts no limit on departments; otherwise
                    // the student's department id must be in the list.
                    if(batchNameAndDeptId.get(entity.getBatchName())!=null && !batchNameAndDeptId.get(entity.getBatchName()).contains(dto.getDeptId())){
                        setErrorMessage(entity, "[学号]:当前申请批次不允许该学生所在学院申请,请检查批次设置范围;");
                        isSuccess = false;
                    }
                    // The grade rule is a substring test on the batch's grade string, so a batch
                    // grade of "2020,2021" accepts a student grade of "2021". A null batch grade
                    // accepts any grade.
                    if(batchNameAndGrade.get(entity.getBatchName())!=null&&!batchNameAndGrade.get(entity.getBatchName()).contains(dto.getGrade())){
                        setErrorMessage(entity, "[学号]:当前申请批次不允许该学生所在年级申请,请检查批次设置范围;");
                        isSuccess = false;
                    }
                    if(batchNameAndTrainingLevel.get(entity.getBatchName())!=null&&!batchNameAndTrainingLevel.get(entity.getBatchName()).contains(dto.getTrainingLevel())){
                        setErrorMessage(entity, "[学号]:当前申请批次不允许该学生所在培养批次申请,请检查批次设置范围;");
                        isSuccess = false;
                    }


                } else {
                    setErrorMessage(entity, "[学号]:请检查该学生是否在籍在校;");
                    isSuccess=false;
                }
            }
        }else{
            setErrorMessage(entity, "[学号]:请检查该学生是否存在或有效");
            isSuccess = false;
        }


        // Each dictionary field must be non-blank and must map to a non-blank key. A value outside
        // the dictionary looks up null, which isBlank treats as blank.
        if(StrUtil.isBlank(entity.getStatus())||StrUtil.isBlank(compensateStatusMap.get(entity.getStatus()))){
            isSuccess=false;
            setErrorMessage(entity, "[资助状态]:为空或无效;");
        }
        if (StrUtil.isBlank(entity.getCompensateType())||StrUtil.isBlank(compensateTypeMap.get(entity.getCompensateType()))) {
            isSuccess=false;
            setErrorMessage(entity, "[资助类型]:为空或无效;");
        }


        if (StrUtil.isBlank(entity.getWorkPlace())||StrUtil.isBlank(provinceCityValKeyMap.get(entity.getWorkPlace()))) {
            isSuccess=false;
            setErrorMessage(entity, "[工作地点]:为空或无效;");
        }
        if (StrUtil.isBlank(entity.getServiceYear())||StrUtil.isBlank(serviceYearMap.get(entity.getServiceYear()))) {
            isSuccess=false;
            setErrorMessage(entity, "[服务年限]:为空或无效;");
        }
        // These free-text fields are checked only for being non-blank; the amount's number format
        // is not checked.
        if (StrUtil.isBlank(entity.getAmount())) {
            isSuccess=false;
            setErrorMessage(entity, "[应发总金额]:为空或无效;");
        }
        if (StrUtil.isBlank(entity.getDetailedPlace())) {
            isSuccess=false;
            setErrorMessage(entity, "[地址详情]:为空或无效;");
        }

        if (StrUtil.isBlank(entity.getJob())) {
            isSuccess=false;
            setErrorMessage(entity, "[工作岗位]:为空或无效;");
        }
        if (StrUtil.isBlank(entity.getWorkContactPerson())) {
            isSuccess=false;
            setErrorMessage(entity, "[单位联系人]:为空或无效;");
        }
        if (StrUtil.isBlank(entity.getWorkContactPhone())) {
            isSuccess=false;
            setErrorMessage(entity, "[单位联系方式]:为空或无效;");
        }
        if (isSuccess) {
                // Values are replaced only when every check passes, so a failed row keeps its
                // original sheet text. Setting the batch id again gives the same value it got
                // above.
                entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
                entity.setBatchId(batchNameAndId.get(entity.getBatchName()));
                entity.setWorkPlace(provinceCityValKeyMap.get(entity.getWorkPlace()));
                entity.setCompensateType(compensateTypeMap.get(entity.getCompensateType()));
                entity.setStatus(compensateStatusMap.get(entity.getStatus()));
                entity.setServiceYear(serviceYearMap.get(entity.getServiceYear()));
        }

        return isSuccess;
    }
}
