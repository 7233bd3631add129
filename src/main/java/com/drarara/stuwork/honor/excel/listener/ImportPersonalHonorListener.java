/*
 * Checks each row of a personal-honor spreadsheet against reference data and passes the accepted
 * rows to the honor detail service for saving. The constructor that takes services loads students,
 * school years, honor titles and enabled batches into name-keyed maps through afterInit. This lets
 * verifyHandler turn a row's text into ids without a query for each lookup. verifyHandler runs the
 * student, year, honor, batch and grade checks in that order, writes resolved ids back onto the
 * row and adds one error message per failed check. Grade lists are loaded per honor id on first
 * use and kept for later rows.
 */
package com.drarara.stuwork.honor.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

public class ImportPersonalHonorListener extends ExcelTemplateReadListenerV1<ImportPersonalHonorTemplate> {

    private static final Logger log = LoggerFactory.getLogger(ImportPersonalHonorListener.class);

    private  IHonorTypeService honorTypeService;

    private  IHonorDetailService honorDetailService;

    private IStudentClient iStudentClient;

    private IHonorBatchService honorBatchService;

    private IHonorTypeGradeService honorTypeGradeService;



    //学号,学生对象
    private  Map<String, StudentCache> stuMap =new HashMap<>();

    //学年<学年名称,学年id>
    private  Map<String,String> yearMap =new HashMap<>();

    //荣誉称号
    private  Map<String, HonorType> honorTypeMap = new HashMap<>();

    //批次
    private  Map<String, HonorBatch> honorBatchMap =new HashMap<>();


    //荣誉等级
    private  Map<Long,Map<String,HonorTypeGrade>> honorTypeGradeMap=new HashMap<>();



    /**
     * Only hands the user to the superclass: no service is set and afterInit is not called, so
     * every lookup map stays empty.
     */
    public ImportPersonalHonorListener(BladeUser user) {
        super(user);

    }

    public ImportPersonalHonorListener(BladeUser user, IHonorTypeService honorTypeService, IHonorDetailService honorDetailService
    , IStudentClient iStudentClient, IHonorBatchService honorBatchService, IHonorTypeGradeService honorTypeGradeService){
        super(user);
        this.honorDetailService=honorDetailService;
        this.honorTypeService=honorTypeService;
        this.iStudentClient = iStudentClient;
        this.honorBatchService = honorBatchService;
        this.honorTypeGradeService=honorTypeGradeService;
        // Must come after the service fields are assigned, because afterInit queries
        // honorTypeService and honorBatchService.
        afterInit();   //加载校验所需的数据
    }

    @Override
    public String getRedisKeyPrefix() {
        // The user id is part of the prefix, so each user gets a different prefix.
        return "honor:importPersonalHonorExcel:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //学生信息
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // When the cache returns nothing, stuMap keeps its empty map, and every row then fails the
        // student-number check.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap = studentMap;
        }

        //获取学年字典
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());

        // The cached map is inverted so the year text typed in a row finds its id; if two ids
        // share one name, the one iterated last wins.
        if(schoolYearMap!=null && !schoolYearMap.isEmpty()){
            schoolYearMap.forEach((k,v)->{
                String s = yearMap.put(v, k);
            });
        }

        //荣誉称号
        HonorTypeVO query = new HonorTypeVO();
        // Only honor titles of type "1" are loaded; the team import loads type "2".
        query.setHonorType("1");
        List<HonorType> honorTypeList = honorTypeService.selectHonorTypeList(query);
        if(!honorTypeList.isEmpty()){
            honorTypeList.forEach(honorType -> {
                // Titles are keyed by name, so a later title with a duplicate name replaces an
                // earlier one.
                honorTypeMap.put(honorType.getName(),honorType);

            });
        }

        //荣誉批次
        List<HonorBatch> honorBatches = honorBatchService.list(Wrappers.<HonorBatch>lambdaQuery()
                .eq(HonorBatch::getIsEnable, 1)
                .eq(BasicEntity::getIsDeleted, 0));
        // Only batches that are enabled and not deleted are kept, keyed by batch name.
        if(honorBatches!=null){
            honorBatches.forEach(honorBatch -> honorBatchMap.put(honorBatch.getBatchName(),honorBatch));
        }
    }

    @Override
    public boolean saveDataBase(List<ImportPersonalHonorTemplate> successList, BladeUser user) {

        // The service's boolean result is returned unchanged.
        return honorDetailService.saveImportedPersonalHonor(successList,user);

    }

    /**
     * No work is done once the import ends.
     */
    @Override
    public void importEnd() {

    }

    @Override
    public boolean verifyHandler(ImportPersonalHonorTemplate entity) {
        // The four later sections run even after an earlier one fails, so one row can gather
        // several messages. The student checks are nested, so only the first student problem is
        // reported.
        boolean isSuccess=true;
        if(StrUtil.isBlank(entity.getAccount())){
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }else {
            if (StrUtil.isBlank(entity.getAccountName())){
                setErrorMessage(entity, "[姓名]不能为空;");
                isSuccess = false;
            }else {
                //判断系统是否有该学号
                if(!stuMap.containsKey(entity.getAccount())){
                    setErrorMessage(entity, "[学号]:指定学生信息错误;");
                    isSuccess = false;
                }else {
                    if(!Objects.equals(stuMap.get(entity.getAccount()).getStudentName(), entity.getAccountName()) ){
                        setErrorMessage(entity,"[学号]和[姓名]不匹配;");
                        isSuccess = false;
                    }else {
                        // This remote lookup runs for each row only after the number exists and
                        // the name matches the cached student name; it supplies the department,
                        // major, grade and class ids.
                        R<StudentDTO> dbData = iStudentClient.getStudentByNo(entity.getAccount());
                        // 判断是否有基本信息,有则填入院系、专业、年级、班级
                        if(dbData.isSuccess() && dbData.getData()!=null){
                            entity.setDeptId(dbData.getData().getDeptId());
                            entity.setMajorId(dbData.getData().getMajorId());
                            entity.setGradeId(dbData.getData().getGrade());
                            entity.setClassId(dbData.getData().getClassId());
                        }else {
                            setErrorMessage(entity,"["+entity.getAccount()+"]基本信息无法查询;");
                            isSuccess = false;
                        }


                    }

                }
            }
        }
        //学年
        if(StrUtil.isBlank(entity.getEvaluateYear())){
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        }else {
            if(!yearMap.containsKey(entity.getEvaluateYear())){
                setErrorMessage(entity, "[学年]:学年信息错误;");
                isSuccess = false;
            }else {
                // The year name is replaced by its id here, and the honor and batch steps below
                // read evaluateYear expecting this id, so this block must stay ahead of them.
                entity.setEvaluateYear(yearMap.get(entity.getEvaluateYear()));
            }
        }

        //荣誉称号
        if(StrUtil.isBlank(entity.getHonorName())){
            setErrorMessage(entity, "[荣誉称号]不能为空;");
            isSuccess = false;
        }else {
            if(!honorTypeMap.containsKey(entity.getHonorName())){
                setErrorMessage(entity, "[荣誉称号]数据错误;");
                isSuccess = false;
            }else {
                HonorType honorType = honorTypeMap.get(entity.getHonorName());

                // A count above zero means this student already has a record for the same year and
                // title, so the row is rejected rather than duplicated.
                Integer detailCount = honorDetailService.countPersonalHonorDetail(entity.getEvaluateYear(), String.valueOf(honorType.getId()), entity.getAccount());
                if(detailCount>0){
                    setErrorMessage(entity,
                            "["+entity.getAccount()+"]已经存在申请或录入数据;");
                    isSuccess = false;
                }else{
                    // honorId is set only when the title resolves and no record exists; the batch
                    // and grade steps both read it.
                    entity.setHonorId(honorType.getId());
                }

            }
        }

        //批次
        if(StrUtil.isBlank(entity.getHonorBatchName())){
            setErrorMessage(entity, "[批次]不能为空;");
            isSuccess = false;
        }else {
            if(!honorBatchMap.containsKey(entity.getHonorBatchName())){
                setErrorMessage(entity, "[批次]数据错误;");
                isSuccess = false;
            }else {
                //判断学年，荣誉称号和批次的对应关系
                HonorBatch honorBatch=honorBatchService.selectHonorBatchForMatching(entity.getEvaluateYear(),entity.getHonorId(),honorBatchMap.get(entity.getHonorBatchName()).getId());

                // The matching query is given the year id, honorId and batch id; a null result, or
                // one with a null id, means the three do not belong together.
                if(honorBatch == null|| honorBatch.getId() == null){
                    setErrorMessage(entity,
                            "[批次]学年，荣誉称号和批次不对应;");
                    isSuccess = false;
                }else{
                    // The batch id comes from the cached map, not from the matching result.
                    entity.setHonorBatchId(honorBatchMap.get(entity.getHonorBatchName()).getId());



                }
            }
        }

        //判断荣誉等级是不是该荣誉称号下的
        if(StrUtil.isNotBlank(entity.getHonorTypeGradeName())){
            //如果honorTypeGradeMap 没有 荣誉称号的key
            if(!honorTypeGradeMap.containsKey(entity.getHonorId())){
                //根据荣誉称号去查询该荣誉等级
                List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.list(Wrappers.<HonorTypeGrade>lambdaQuery()
                        .eq(HonorTypeGrade::getHonorTypeId, entity.getHonorId())
                        .eq(BasicEntity::getIsDeleted, 0));
                // 如荣誉等级,装进集合
                if(honorTypeGrades!=null && honorTypeGrades.size()>0){
                    //转map
                    honorTypeGradeMap.put(entity.getHonorId(),honorTypeGrades.stream().collect(HashMap::new,
                        (m,o)->m.put(o.getGradeName(),o),
                        HashMap::putAll));
                }else {
                    // A null entry records that this honor has no grades, so containsKey stops the
                    // query from running again while get still returns null. For example, honor 7
                    // with no grade rows: the first row queries and stores 7→null, and later rows
                    // for honor 7 fail at once without a query.
                    honorTypeGradeMap.put(entity.getHonorId(),null);
                }
            }
            // This covers both an honor with no grades and a cached null entry.
            if(honorTypeGradeMap.get(entity.getHonorId())==null){
                setErrorMessage(entity, "[荣誉等级]当前荣誉称号没有等级信息;");
                isSuccess = false;
            }else {
                if (!honorTypeGradeMap.get(entity.getHonorId()).containsKey(entity.getHonorTypeGradeName())) {
                    setErrorMessage(entity, "[荣誉等级]等级信息错误;");
                    isSuccess = false;
                }else {
                    // The grade column is optional; a blank name skips this block and leaves
                    // honorTypeGrade unset.
                    entity.setHonorTypeGrade(honorTypeGradeMap.get(entity.getHonorId()).get(entity.getHonorTypeGradeName()).getId());
                }
            }
        }


        // False if any section above added an error.
        return isSuccess;
    }
}
