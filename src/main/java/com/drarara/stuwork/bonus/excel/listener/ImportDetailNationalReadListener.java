/*
 * Checks rows of a national scholarship spreadsheet and saves the rows that pass as reviewed bonus
 * details, along with history records. The full constructor stores the clients and services and
 * then runs afterInit, which fills a student-number-to-student map and an inverted school-year
 * map. verifyHandler uses both maps, plus a lookup of the bonus type by its configured name, to
 * validate each row and set its bonus type and rank ids. saveDataBase then fetches each student's
 * details through the student client and builds the details, translating the year again with the
 * same map.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.enums.DataSourceEnum;
import com.drarara.stuwork.bonus.excel.template.ImportDetailNationalTemplate;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictClient;

/**
 * @description: 导入国奖详情
 **/
public class ImportDetailNationalReadListener extends ExcelTemplateReadListenerNew<ImportDetailNationalTemplate> {

    private static final Logger log = LoggerFactory.getLogger(ImportDetailNationalReadListener.class);

    private IStudentClient iStudentClient;

    private ISchoolCalendarClient iSchoolCalendarClient;

    private IBonusTypeService bonusTypeService;

    private IBonusDetailService bonusDetailService;

    private IBonusHistoryService bonusHistoryService;

    /**
     * Name of the bonus type every row is assigned to; verifyHandler looks it up by this name for
     * each row.
     */
    private String nationalBonusTypeName;

    //学号-学生信息
    private Map<String, StudentCache> stuMap = new HashMap<>();

    /**
     * Inverted from the school-year cache, so it is read with the year text found in the sheet and
     * gives the cache's key.
     */
    private Map<String, String> yearMap = new HashMap<>();

    /**
     * Only calls the superclass: no services are set and afterInit does not run, so both maps stay
     * empty.
     */
    public ImportDetailNationalReadListener(BladeRedis redisCache, BladeUser user, IDictClient iDictClient) {
        super(redisCache, user, iDictClient);
    }

    public ImportDetailNationalReadListener(BladeRedis redisCache, BladeUser user, IDictClient dictClient,
                                            IStudentClient iStudentClient, ISchoolCalendarClient iSchoolCalendarClient,
                                            IBonusTypeService bonusTypeService, IBonusDetailService bonusDetailService,
                                            IBonusHistoryService bonusHistoryService, String nationalBonusTypeName) {
        super(redisCache, user, dictClient);
        this.iStudentClient = iStudentClient;
        this.iSchoolCalendarClient = iSchoolCalendarClient;
        this.bonusTypeService = bonusTypeService;
        this.bonusDetailService = bonusDetailService;
        this.bonusHistoryService = bonusHistoryService;
        this.nationalBonusTypeName = nationalBonusTypeName;
        this.afterInit();
    }

    public String getRedisKeyPrefix() {
        return "bonus:importNationalBonusExcel:" + user.getUserId();
    }

    public void afterInit() {
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // An empty result keeps the empty map from the field initializer, so every student number
        // then fails verification.
        if(studentMap.isEmpty()){
            log.info("未获取到学生信息");
        }else {
            stuMap=studentMap;
        }

        // The tenant here comes from the current request through SecureUtil, not from the user
        // passed in, unlike the student lookup above.
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if(schoolYearMap!=null && !schoolYearMap.isEmpty()){
            schoolYearMap.forEach((k,v)->{
                // Each entry k to v is stored as v to k; if two keys share a value, the entry
                // visited last wins.
                String s = yearMap.put(v, k);
            });
        }
    }

    public boolean saveDataBase(List<ImportDetailNationalTemplate> successList, BladeUser user) {
        boolean isSuccess = true;
        List<BonusDetail> bonusDetails = new ArrayList<>(successList.size());
        for (ImportDetailNationalTemplate entity : successList) {
            String  studentNo = entity.getAccount();
            String  evaluateYear = entity.getEvaluateYear();
            R<StudentDTO> dbStudent = iStudentClient.getStudentByNo(studentNo);
            // A missing or failed lookup skips that row, so it is neither saved nor passed to the
            // history service.
            if (dbStudent == null || !dbStudent.isSuccess()) {
                log.error("saveDataBase保存数据[" + studentNo + "]时iStudentClient获取信息失败;");
                isSuccess = false;
                continue;
            }
            StudentDTO student = dbStudent.getData();
            Long deptId = student.getDeptId();
            Long majorId = student.getMajorId();
            int grade = student.getGrade();
            Long classId = student.getClassId();
            String studentName=student.getStudentName();
            String idCard=student.getIdCard();
            String bankNumber=student.getBankNumber();

            BonusDetail detail = new BonusDetail();
            detail.setDataSource("3");
            detail.setApplyStatus("已审核");
            detail.setBonusTypeId(entity.getBonusTypeId());
            detail.setRankId(entity.getRankId());
            detail.setAccount(studentNo);
            detail.setUsername(studentName);
            // Ids are stored as text through string concatenation; a null id becomes the text
            // null.
            detail.setDeptId(deptId+"");
            detail.setMajorId(majorId+"");
            detail.setGradeId(grade+"");
            detail.setClassId(classId+"");
            detail.setIdCard(idCard);
            detail.setBankNumber(bankNumber);
            // verifyHandler keeps the mapped year only in a local variable, so the raw sheet text
            // is translated again here.
            detail.setEvaluateYear(yearMap.get(evaluateYear));

            bonusDetails.add(detail);
        }
        // The method returns the result of the batch save, and the same list then goes to the
        // history service for insertBatchBonusRecord.
        isSuccess = bonusDetailService.saveBatch(bonusDetails);
        bonusHistoryService.insertBatchBonusRecord(bonusDetails);
        return isSuccess;
    }

    @Override
    public boolean verifyHandler(ImportDetailNationalTemplate entity) {
        boolean isSuccess = true;

        // The student checks below form one else-if chain, so a row gets only the first failing
        // message from them; the year and bonus checks still run regardless.
        String studentNo = entity.getAccount();
        String evaluateYear = entity.getEvaluateYear();
        String account = studentNo;
        String bonus_type_id = "";
        // Starts empty, so when the year is blank or unknown the duplicate query below matches on
        // an empty EVALUATE_YEAR.
        AtomicReference<String> evaluate_year = new AtomicReference<>("");

        //学生信息校验
        if (StrUtil.isBlank(entity.getAccount())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        else if(StrUtil.isBlank(entity.getUsername())){
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        else if (!stuMap.containsKey(entity.getAccount())) {
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }
        else if (!Objects.equals(stuMap.get(entity.getAccount()).getStudentName(), entity.getUsername())) {
            // The name must equal the cached student name exactly, character for character.
            setErrorMessage(entity, "[学号]和[姓名]不匹配;");
            isSuccess = false;
        }

        //学年信息校验
        if(StrUtil.isBlank(evaluateYear)) { //判断学年是否为空
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        }else if(!yearMap.containsKey(evaluateYear)) {
            setErrorMessage(entity, "[学年]:学年信息错误;");
            isSuccess = false;
        }else {
            evaluate_year.set(yearMap.get(evaluateYear));
        }


        //奖项信息校验
        BonusTypeVO bonusType = bonusTypeService.selectByName(nationalBonusTypeName);
        // The type is looked up by name once per row, and if it is not found every row fails.
        if(bonusType == null){
            setErrorMessage(entity, "[" + nationalBonusTypeName + "]数据无效;");
            isSuccess = false;
        } else{
            entity.setBonusTypeId(bonusType.getId());
            if(bonusType.getBonusRankSets()!=null && bonusType.getBonusRankSets().size()>0){
                // Always takes the id of the first rank set in the list.
                entity.setRankId((bonusType.getBonusRankSets().get(0)).getId());
                bonus_type_id=bonusType.getId()+"";

                QueryWrapper<BonusDetail> queryWrapper = new QueryWrapper<>();
                Map<String, String> param = new HashMap<>();
                param.put("ACCOUNT", account);
                param.put("BONUS_TYPE_ID", bonus_type_id);
                param.put("EVALUATE_YEAR", evaluate_year.get());
                queryWrapper.allEq(param);
                BonusDetail dbDetail = bonusDetailService.getOne(queryWrapper);
                // An existing detail whose data source equals the INPUT code does not block the
                // row, while one from another source does.
                if (dbDetail != null && !Objects.equals(dbDetail.getDataSource(), DataSourceEnum.INPUT.getCode())) {
                    setErrorMessage(entity, "[" + studentNo + "]已经存在申请或提名数据;");
                    isSuccess = false;
                }
            }else {
                setErrorMessage(entity, "[" + nationalBonusTypeName + "]没有对应的金额设置;");
                isSuccess = false;
            }
        }
        return isSuccess;
    }

}
