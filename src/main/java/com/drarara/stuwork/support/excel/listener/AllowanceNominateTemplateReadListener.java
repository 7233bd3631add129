/*
 * Checks each row of an imported hardship-allowance nomination sheet against one chosen batch and
 * item before the rows are stored. The constructor stores the services and ids, then calls
 * afterInit, which loads from the cache an inverted school-year map and a map from student number
 * to cached student. verifyHandler runs per row in a fixed order: batch and item selected, student
 * found and name matching, student in the current user's classes, no stored duplicate, batch and
 * item names matching, amount derived from the item's amount type, and last a remote condition
 * check. saveDataBase hands the list it receives to the apply-detail service's import method.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

/**
 * 困难补助名单导入读取方法
 *
 */
public class AllowanceNominateTemplateReadListener extends ExcelTemplateReadListenerV1ForAllowance<AllowanceNominateTemplate> {
	private static final Logger log = LoggerFactory.getLogger(AllowanceNominateTemplateReadListener.class);
    /**
     * 精准资助信息Service接口
     */
    private IAllowanceApplyDetailService allowanceApplyDetailService;

    /**
     * 精准资助批次信息Service接口
     */
    private IAllowanceBatchService allowanceBatchService;

    /**
     * 精准资助项目信息信息Service接口
     */
    private IAllowanceItemService allowanceItemService;

    /**
     * 资助等级信息Service接口
     */
    private ISupportLevelService supportLevelService;

    /**
     * 应领校车费信息Service接口
     */
    private IAllowanceFareService allowanceFareService;

	/**
	 * 班级信息服务接口
	 */
	private IClassTeacherClient classTeacherClient;

    /**
     * Remote condition service, called only as the final gate in verifyHandler after every other
     * check has passed.
     */
    private IConditionClient conditionClient;

    /**
     * The batch chosen for this import; if it is blank, every row fails. It also keys the
     * duplicate lookup and the batch-name check.
     */
    private String batchId;

    /**
     * The item chosen for this import; if it is blank, every row fails. It is used only in the
     * duplicate lookup, while item-name matching uses the item handed to the superclass.
     */
    private String itemId;

    /**
     * Maps each school-year value from the cache back to its cache key; afterInit fills it.
     */
    private Map<String, String> schoolYearMap = new HashMap<>();

    /**
     * Student number to cached student. If the cache returns an empty map, this stays empty and
     * every row fails the student-number check.
     */
    private Map<String,StudentCache> stuMap=new HashMap<>();

    public AllowanceNominateTemplateReadListener(BladeUser user, IAllowanceApplyDetailService allowanceApplyDetailService, IAllowanceBatchService allowanceBatchService,
                                                 IAllowanceItemService allowanceItemService, ISupportLevelService supportLevelService, IAllowanceFareService allowanceFareService,
                                                 IClassTeacherClient classTeacherClient, String batchId, String itemId,AllowanceItem allowanceItem, IConditionClient conditionClient) {
        super(user,allowanceItem);
        this.allowanceApplyDetailService = allowanceApplyDetailService;
        this.allowanceBatchService = allowanceBatchService;
        this.allowanceItemService = allowanceItemService;
        this.supportLevelService = supportLevelService;
        this.allowanceFareService = allowanceFareService;
		this.classTeacherClient = classTeacherClient;
        this.conditionClient = conditionClient;
        this.batchId = batchId;
        this.itemId = itemId;
        // Runs last because afterInit reads user.getTenantId(), and user is set by the super call.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The user id makes the key distinct per importing user.
        return "stuwork:support:allowance:allowanceNominate:" + user.getUserId();
    }

    @Override
    public void afterInit() {
		// The school-year lookup takes the tenant from the request context through SecureUtil,
		// while the student lookup below uses the tenant of the user passed in.
		Map<String,String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if(yearMap != null && !yearMap.isEmpty()){
			// When two keys share one value, the key visited later overwrites the earlier one. For
			// example, {a→X, b→X} leaves X→b if b is visited second.
			yearMap.forEach((k,v) -> {
				//颠倒存
				String s = schoolYearMap.put(v,k);
			});
		}
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		}else{
			stuMap=studentMap;
		}
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<AllowanceNominateTemplate> successList, BladeUser user) {
        return allowanceApplyDetailService.allowanceNominateImportExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(AllowanceNominateTemplate entity) {
        boolean isSuccess = true;

        if(StrUtil.isBlank(batchId)){
            setErrorMessage(entity, "请选择需要导入的困难补助批次");
            isSuccess = false;
        }
        if(StrUtil.isBlank(itemId)){
            setErrorMessage(entity, "请选择需要导入的困难补助项目");
            isSuccess = false;
        }
        // The student, batch and item checks run only when both ids are present. Inside this block
        // the batch and item checks still run after a student failure, so one row can collect
        // several messages.
        if(isSuccess){
            // 验证[*学号]
            if (StrUtil.isBlank(entity.getStudentNo())) {
                setErrorMessage(entity, "[学号]不能为空");
                isSuccess = false;
            }else if(!stuMap.containsKey(entity.getStudentNo())){
                setErrorMessage(entity, "[学号]:指定学生信息错误;");
                isSuccess = false;
            }else if(!Objects.equals(stuMap.get(entity.getStudentNo()).getStudentName(), entity.getStudentName())){
                setErrorMessage(entity, "[学号]和[姓名]不匹配;");
                isSuccess = false;
            }
            //通过学号匹对到学生的其他信息
            if(isSuccess){
                StudentCache studentCache = stuMap.get(entity.getStudentNo());
                // The student id set here is needed by the class check, the duplicate query and
                // the condition check that follow.
                entity.setStudentId(studentCache.getId());
            }
            //验证:该学生是否属于该本带班老师所带班级
            if(isSuccess && !((Boolean) classTeacherClient.checkRelationshipByTeacherIdAndStudentId(user.getUserId().toString(),entity.getStudentId().toString()).getData())){
                setErrorMessage(entity, "本辅导员所带班级里没有该学生，不可添加;");
                isSuccess = false;
            }
            //验证学生在该项目是否存在
            if(isSuccess){
                // A duplicate is any stored detail with the same batch, item and student. Only
                // stored records are queried, not other rows of this file.
                List<AllowanceApplyDetail> allowanceApplyDetailList =allowanceApplyDetailService.list(Wrappers.<AllowanceApplyDetail>lambdaQuery().
                        eq(AllowanceApplyDetail::getBatchId,batchId)
                        .eq(AllowanceApplyDetail::getItemId,itemId)
                        .eq(AllowanceApplyDetail::getStudentId,entity.getStudentId()));
                if(!(allowanceApplyDetailList == null || allowanceApplyDetailList.isEmpty())){
                    setErrorMessage(entity, "本批次项目下已存在该学生，不可重复添加;");
                    isSuccess = false;
                }
            }

            if (StrUtil.isBlank(entity.getBatchName())) {
                setErrorMessage(entity, "[困难补助批次]不能为空");
                isSuccess = false;
            }else {
                // The stored batch is fetched by id for every row. On a match, the row takes its
                // id and school year from that batch rather than from the sheet.
                AllowanceBatch allowanceBatch=allowanceBatchService.getById(batchId);

                if(!entity.getBatchName().equals(allowanceBatch.getBatchName())){
                    setErrorMessage(entity, "[困难补助批次]:验证不通过;");
                    isSuccess = false;
                }else{
                    entity.setBatchId(allowanceBatch.getId());
                    entity.setSchoolYear(allowanceBatch.getSchoolYear());
                }
            }

            if (StrUtil.isBlank(entity.getItemName())) {
                setErrorMessage(entity, "[困难补助项目]不能为空");
                isSuccess = false;
            }else {
                // The row is compared with the item given to the constructor, whose id then
                // becomes the row's item id.
                if(!entity.getItemName().equals(super.allowanceItem.getItemName())){
                    setErrorMessage(entity, "[困难补助项目]:验证不通过;");
                    isSuccess = false;
                }else{
                    entity.setItemId(super.allowanceItem.getId());
                    // Amount type "1" is a fixed amount. If the item is graded, the row's grade
                    // name must match a support level of this item and the first match supplies
                    // both amount and grade id. Otherwise the item's own amount is used.
                    if("1".equals(super.allowanceItem.getAmountType())){
                        if("1".equals(super.allowanceItem.getIsGrade())){
                            if(StrUtil.hasBlank(entity.getAllowanceGradeName())){
                                setErrorMessage(entity, "[认定等级]不能为空;");
                                isSuccess = false;
                            }else{
                                List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().
                                        eq(SupportLevel::getItemId,super.allowanceItem.getId())
                                        .eq(SupportLevel::getLevelName,entity.getAllowanceGradeName()));
                                if(supportLevelList == null || supportLevelList.isEmpty()){
                                    setErrorMessage(entity, "[认定等级]验证不通过;");
                                    isSuccess = false;
                                }else{
                                    entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
                                    entity.setAllowanceGradeId(supportLevelList.get(0).getId());
                                }
                            }

                        }else{
                            entity.setAllowanceAmount(super.allowanceItem.getAmount().toString());
                        }
                    }else if("2".equals(super.allowanceItem.getAmountType())){
                        if(StrUtil.hasBlank(entity.getAllowanceAmount())){
                            setErrorMessage(entity, "[认定金额]不能为空;");
                            isSuccess = false;
                        }else{
                            if(Integer.parseInt(entity.getAllowanceAmount()) > super.allowanceItem.getMaxAmount().intValue()){
                                setErrorMessage(entity, "[认定金额]不能大于最大金额" + super.allowanceItem.getMaxAmount().toString() + ";");
                                isSuccess = false;
                            }
                            if(Integer.parseInt(entity.getAllowanceAmount()) < super.allowanceItem.getMinAmount().intValue()){
                                setErrorMessage(entity, "[认定金额]不能小于最大金额" + super.allowanceItem.getMinAmount().toString() + ";");
                                isSuccess = false;
                            }
                        }
                    }
                }
            }

        }
        if(isSuccess){
            ConditionCheckParamVO conditionCheckParam = new ConditionCheckParamVO();
            conditionCheckParam.setItemId(entity.getItemId());
            Map<String, String> queryParam = new HashMap<>();
            // The student id goes under the key currentUserId, so the conditions are evaluated for
            // that student.
            queryParam.put("currentUserId",entity.getStudentId() + "");
            conditionCheckParam.setParam(queryParam);
            conditionCheckParam.setUseType("01");
            R<ConditionCheckResultVO> rs = conditionClient.checkCondtion(conditionCheckParam);

            if(!(rs == null || rs.getData() == null)) {
                ConditionCheckResultVO result = rs.getData();
                // Only the result code "0" rejects the row; any other code passes.
                if ("0".equals(result.getResultCode())) {
                    setErrorMessage(entity, "[申请条件]该学生不符合该困难补助的申请条件");
                    isSuccess = false;
                }
            }else {
                // A null response or null data also rejects the row.
                setErrorMessage(entity, "[申请条件]校验该学生是否符合申请条件失败");
                isSuccess = false;
            }
        }

        return isSuccess;
    }


}
