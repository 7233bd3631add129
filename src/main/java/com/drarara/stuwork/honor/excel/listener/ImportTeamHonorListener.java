/*
 * Checks each row of a team-honor spreadsheet against reference data and passes the accepted rows
 * to the honor detail service for saving. afterInit, run from the constructor that takes services,
 * loads school years, type "2" honor titles, the tenant's classes and enabled batches into
 * name-keyed maps. verifyHandler checks the target, year, honor and batch in that order, writes
 * resolved ids onto the row and adds one message per failed check. The duplicate-record check uses
 * the class map to turn a target name into a class id.
 */
package com.drarara.stuwork.honor.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

public class ImportTeamHonorListener extends ExcelTemplateReadListenerV1<ImportTeamHonorTemplate> {

    private static final Logger log = LoggerFactory.getLogger(ImportTeamHonorListener.class);

    private IHonorTypeService honorTypeService;

    private  IHonorDetailService honorDetailService;

    private IHonorBatchService honorBatchService;

    private IClassClient classClient;

    //学年
    private Map<String, String> yearMap = new HashMap<>();

    //荣誉称号
    private Map<String, HonorType> honorTypeMap = new HashMap<>();

    //班级
    private Map<String, Class> classMap = new HashMap<>();

    //批次
    private  Map<String, HonorBatch> honorBatchMap =new HashMap<>();
    /**
     * Passes only the user on: no service is set and afterInit is not called, so the maps stay
     * empty.
     */
    public ImportTeamHonorListener(BladeUser user) {
        super(user);
    }

    public ImportTeamHonorListener(BladeUser user,  IHonorTypeService honorTypeService, IHonorDetailService honorDetailService
            ,IHonorBatchService honorBatchService, IClassClient classClient) {
        super(user);
        this.honorTypeService = honorTypeService;
        this.honorDetailService = honorDetailService;
        this.honorBatchService = honorBatchService;
        this.classClient = classClient;
        // Must follow the field assignments because afterInit uses the services and the class
        // client.
        afterInit();   //加载校验所需的数据
    }

    @Override
    public String getRedisKeyPrefix() { return "honor:importTeamHonorExcel:" + user.getUserId();

    }

    @Override
    public void afterInit(){
        //获取学年字典
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        // Inverted so a year name in a row looks up its id; if two names are the same, the entry
        // iterated last wins.
        if(schoolYearMap!=null && !schoolYearMap.isEmpty()){
            schoolYearMap.forEach((k,v)->{
                String s = yearMap.put(v, k);
            });
        }

        //荣誉称号
        HonorTypeVO query = new HonorTypeVO();
        query.setHonorType("2");
        List<HonorType> honorTypeList = honorTypeService.selectHonorTypeList(query);
        if(!honorTypeList.isEmpty()){
            honorTypeList.forEach(honorType -> {
                honorTypeMap.put(honorType.getName(),honorType);
            });
        }

        //班级
        R<List<Class>> classR = classClient.getClassListByTenantId(user.getTenantId());
        // Classes are keyed by class name; a null response or an empty list leaves classMap empty.
        if(classR!= null && classR.getData()!=null && classR.getData().size() > 0){
            classR.getData().forEach(classDetail -> {
                classMap.put(classDetail.getClassName(),classDetail);
            });
        }

        //荣誉批次
        List<HonorBatch> honorBatches = honorBatchService.list(Wrappers.<HonorBatch>lambdaQuery()
                .eq(HonorBatch::getIsEnable, 1)
                .eq(BasicEntity::getIsDeleted, 0));
        // Only enabled, non-deleted batches are kept, keyed by batch name.
        if(honorBatches!=null){
            honorBatches.forEach(honorBatch -> honorBatchMap.put(honorBatch.getBatchName(),honorBatch));
        }

    }

    @Override
    public boolean saveDataBase(List<ImportTeamHonorTemplate> successList, BladeUser user) {

        // The service's boolean result is returned unchanged.
        return honorDetailService.saveImportedTeamHonor(successList,user);
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean verifyHandler(ImportTeamHonorTemplate entity) {
        // The target is only checked for being blank; it does not have to be a class name.
        boolean isSuccess=true;
        if(StrUtil.isBlank(entity.getHonorTarget())){
            setErrorMessage(entity, "[集体荣誉对象]不能为空;");
            isSuccess = false;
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
                // The year name is replaced by its id, which the duplicate count and batch
                // matching below then use.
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

                Integer detailCount = 0;
                // detailCount stays 0 unless the target is a known class name, so only class
                // targets are checked for duplicates. The query matches on title, year and the
                // class id as a string, and skips records whose applyStatus is "0".
                if(classMap.containsKey(entity.getHonorTarget())){
                    //对应学年、荣誉称号、对象已存在的记录，排除申请状态为0的
                    detailCount = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
                            .eq(HonorDetail::getHonorTypeId, honorType.getId())
                            .eq(HonorDetail::getEvaluateYear, entity.getEvaluateYear())
                            .ne(HonorDetail::getApplyStatus, "0")
                            .eq(HonorDetail::getHonorTarget, String.valueOf(classMap.get(entity.getHonorTarget()).getId())));
                }
                if (detailCount>0){
                    setErrorMessage(entity,
                            "["+entity.getHonorTarget()+"]已经存在申请或录入数据;");
                    isSuccess = false;
                }else{
                    // honorId is set only when there is no duplicate, and the batch matching below
                    // reads it.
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

                // A null match, or one with a null id, means the year, title and batch do not
                // belong together.
                if(honorBatch == null|| honorBatch.getId() == null){
                    setErrorMessage(entity,
                            "[批次]学年，荣誉称号和批次不对应;");
                    isSuccess = false;
                }else{
                    entity.setHonorBatchId(honorBatchMap.get(entity.getHonorBatchName()).getId());

                }
            }
        }


        // False if any section above added an error.
        return isSuccess;
    }
}
