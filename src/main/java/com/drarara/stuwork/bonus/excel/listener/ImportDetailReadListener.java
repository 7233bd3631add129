/*
 * Checks each row of a bonus detail Excel import against lookup maps and fills in derived ids and
 * amounts before the rows are saved. The five-argument constructor stores the services and then
 * calls afterInit, which loads students, bonus types, school years, terms and enabled batches into
 * maps. verifyHandler reads those maps row by row and adds a key for each accepted
 * student/year/type to a set that lives as long as the listener, which catches repeats within one
 * import. saveDataBase passes the rows that were kept to bonusDetailService.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.template.ImportDetailTemplate;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusBatchQueryVO;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictCache;

public class ImportDetailReadListener extends ExcelTemplateReadListenerV1<ImportDetailTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ImportDetailReadListener.class);
    private IStudentClient iStudentClient;
    private IBonusTypeService bonusTypeService;
    private IBonusDetailService bonusDetailService;
    private IBonusBatchService bonusBatchService;
    /**
     * Keyed by bonus type name. If two types share a name, the one loaded last wins.
     */
    private Map<String, BonusTypeVO> bonusTypeMap = new HashMap<>();
    /**
     * Keyed by batch name. Holds only batches that were enabled and not deleted when afterInit
     * ran.
     */
    private Map<String, BonusBatch> bonusBatchMap = new HashMap<>();
    private Map<String, StudentSnapshotCache> stuMap = new HashMap<>();
    /**
     * Maps the school-year text shown in the sheet to the school-year cache key. It is built by
     * swapping keys and values in afterInit.
     */
    private Map<String, String> yearMap = new HashMap<>();
    private Map<String, String> schoolTermMap = new HashMap<>();
    /**
     * Holds keys shaped like "account_yearKey_typeId" from rows already accepted, so later rows in
     * the same import are checked against them.
     */
    private HashSet<String> studentBonusSet = new HashSet<>();


    /**
     * Sets only the user. The services stay null and afterInit is not run here, so the lookup maps
     * stay empty.
     */
    public ImportDetailReadListener(BladeUser user) {
        super(user);
    }

    public ImportDetailReadListener(BladeUser user, IStudentClient iStudentClient, IBonusTypeService bonusTypeService, IBonusDetailService bonusDetailService, IBonusBatchService bonusBatchService) {
        super(user);
        this.iStudentClient = iStudentClient;
        this.bonusTypeService = bonusTypeService;
        this.bonusDetailService = bonusDetailService;
        this.bonusBatchService = bonusBatchService;
        // Runs last because afterInit needs bonusTypeService and bonusBatchService to be assigned
        // already.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // Scopes the prefix to one user. For example, user id 42 gives "bonus:importExcel:42".
        return "bonus:importExcel:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        // 查询所有学生信息
        Map<String, StudentSnapshotCache> studentMap = BaseCache.getStudentSnapshot();
        // An empty cache leaves stuMap as the empty map from the field, so every row then fails
        // with "[学号]不存在".
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap = studentMap;
        }
        List<BonusTypeVO> bonusTypeVOList = bonusTypeService.getSchoolBonusType(user);
        if (!bonusTypeVOList.isEmpty()) {
            bonusTypeVOList.forEach(bonusTypeVO -> {
                bonusTypeMap.put(bonusTypeVO.getName(), bonusTypeVO);
            });
        }
        // 评定学年信息
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
            // Swaps key and value so a row's year text finds the cache key. If two keys share one
            // value, the later key wins.
            schoolYearMap.forEach((k,v) -> {
                String s = yearMap.put(v, k);
            });
        }
        // 学期信息
        Map<String, String> schoolTerm = DictCache.getValueKeyMap("school_term");
        // If the dictionary is null or empty, schoolTermMap keeps its empty default and every term
        // lookup fails.
        if (schoolTerm != null && !schoolTerm.isEmpty()) {
            schoolTermMap = schoolTerm;
        }
        // Filters on isEnable 1 and isDeleted 0. verifyHandler still fetches the batch again by id
        // to read its current enable flag.
        List<BonusBatch> bonusBatches = bonusBatchService.list(Wrappers.lambdaQuery(BonusBatch.class)
            .eq(BonusBatch::getIsEnable, 1)
            .eq(BonusBatch::getIsDeleted, 0));
        if (bonusBatches != null && bonusBatches.size() > 0){
            bonusBatches.stream().forEach(bonusBatch -> {
                bonusBatchMap.put(bonusBatch.getBatchName(), bonusBatch);
            });
        }
    }

    @Override
    public boolean saveDataBase(List<ImportDetailTemplate> successList, BladeUser user) {
        // Returns whatever the service reports, and that result decides whether the save counts as
        // successful.
        return bonusDetailService.saveImportedDetail(successList, user);
    }

    @Override
    public void importEnd() {
    }

    @Override
    public boolean verifyHandler(ImportDetailTemplate entity) {
        // Each field group (student, year, term, type and rank, batch) is checked even after an
        // earlier group fails, so one row can get several error messages.
        boolean isSuccess = true;
        String studentNo = entity.getAccount();
        String studentName = entity.getUsername();
        String evaluateYear = entity.getEvaluateYear();
        String schoolTermName = entity.getSchoolTermName();
        String typeName = entity.getTypeName();
        String rankName = entity.getRankName();
        String batchName = entity.getBatchName();
        // Builds the duplicate key step by step: the account, then "_" plus the year key, then "_"
        // plus the type id. For example, account "2020001", year key "2023" and type id 5 give
        // "2020001_2023_5". It is only read when every earlier check passed, so it is complete
        // whenever it is used.
        StringBuffer studentBonus = new StringBuffer();
        if (StrUtil.isBlank(studentNo)) {
            setErrorMessage(entity,"[学号]不能为空;");
            isSuccess = false;
        } else if (StrUtil.isBlank(studentName)) {
            setErrorMessage(entity,"[姓名]不能为空;");
            isSuccess = false;
        } else if (!stuMap.containsKey(studentNo)) {
            setErrorMessage(entity,"[学号]不存在;");
            isSuccess = false;
        } else if (!Objects.equals(stuMap.get(studentNo).getStudentName(), studentName)) {
            setErrorMessage(entity,"[学号]和[姓名]不匹配;");
            isSuccess = false;
        } else {
            StudentSnapshotCache studentSnapshotCache = stuMap.get(studentNo);
            // This null branch is reached only if the map holds a null value for an existing key,
            // because containsKey was already checked above.
            if (studentSnapshotCache != null) {
                studentBonus.append(entity.getAccount());
                entity.setDeptId(studentSnapshotCache.getDeptId());
                entity.setMajorId(studentSnapshotCache.getMajorId());
                entity.setGradeId(studentSnapshotCache.getGrade());
                entity.setClassId(studentSnapshotCache.getClassId());
                entity.setIdCard(studentSnapshotCache.getIdCard());
                entity.setBankNumber(studentSnapshotCache.getBankNumber());
                entity.setBank(studentSnapshotCache.getBankName());
            }else {
                setErrorMessage(entity, "[" + entity.getAccount() + "]基本信息无法查询;");
                isSuccess = false;
            }
        }
        if (StrUtil.isBlank(evaluateYear)) {
            setErrorMessage(entity,"[评定学年]不能为空;");
            isSuccess = false;
        } else if (!yearMap.containsKey(evaluateYear)) {
            setErrorMessage(entity,"[评定学年]不存在;");
            isSuccess = false;
        } else {
            // Stores the year key rather than the sheet text. Both the duplicate count query and
            // the batch matching query below use this key.
            entity.setEvaluateYearStr(yearMap.get(evaluateYear));
            studentBonus.append("_"+yearMap.get(entity.getEvaluateYear()));
        }
        if (StrUtil.isBlank(schoolTermName)) {
            setErrorMessage(entity,"[评定学期]不能为空;");
            isSuccess = false;
        } else if (!schoolTermMap.containsKey(schoolTermName)) {
            setErrorMessage(entity,"[评定学期]不存在;");
            isSuccess = false;
        } else {
            // Replaces the term name from the sheet with the value the dictionary map holds for
            // it.
            entity.setSchoolTerm(schoolTermMap.get(schoolTermName));
        }
        if (StrUtil.isBlank(typeName)) {
            setErrorMessage(entity,"[奖学金项目]不能为空;");
            isSuccess = false;
        } else if (!bonusTypeMap.containsKey(typeName)) {
            setErrorMessage(entity,"[奖学金项目]不存在;");
            isSuccess = false;
        } else {
            BonusTypeVO bonusTypeVO = bonusTypeMap.get(typeName);
            BonusRankSetVO bonusRankSetVO = new BonusRankSetVO();
            if (bonusTypeVO == null){
                setErrorMessage(entity,"["+ typeName +"]不存在;");
                isSuccess = false;
            }else {
                // When isRank is 1, the row must name a rank that exists among this type's rank
                // sets. Otherwise the type's first rank set supplies the amount.
                if (bonusTypeVO.getIsRank() == 1) {
                    if (StrUtil.isBlank(rankName)){
                        setErrorMessage(entity,"[奖学金等级]不能为空;");
                        isSuccess = false;
                    }else {
                        List<BonusRankSetVO> rankSetVOList = bonusTypeVO.getBonusRankSets();
                        if (rankSetVOList != null && !rankSetVOList.isEmpty()) {
                            // Rebuilt for every row. If two rank sets share a name, the later one
                            // is used.
                            Map<String, BonusRankSetVO> rankSetVOMap = new HashMap<>();
                            rankSetVOList.forEach(rankSet -> {
                                rankSetVOMap.put(rankSet.getRankName(), rankSet);
                            });
                            if (rankSetVOMap.containsKey(rankName)) {
                                bonusRankSetVO = rankSetVOMap.get(rankName);
                            }else {
                                setErrorMessage(entity,"["+ rankName +"]该等级不存在;");
                                isSuccess = false;
                            }
                        }else {
                            setErrorMessage(entity,"["+ rankName +"]该等级不存在;");
                            isSuccess = false;
                        }
                    }
                }else {
                    List<BonusRankSetVO> rankSetVOList = bonusTypeVO.getBonusRankSets();
                    if (CollectionUtil.isNotEmpty(rankSetVOList)) {
                        bonusRankSetVO = rankSetVOList.get(0);
                    }else {
                        setErrorMessage(entity,"[奖学金项目]未设置金额;");
                        isSuccess = false;
                    }
                }
                // 同一年度，同一奖项不允许重复加入
                if (isSuccess) {
                    // Counts details already stored for the same account, year key and bonus type
                    // id. Any count above zero rejects the row.
                    Integer detailCount = bonusDetailService.count(Wrappers.lambdaQuery(BonusDetail.class).eq(BonusDetail::getAccount, studentNo)
                        .eq(BonusDetail::getEvaluateYear, entity.getEvaluateYearStr())
                        .eq(BonusDetail::getBonusTypeId, bonusTypeVO.getId()));
                    if (detailCount > 0) {
                        setErrorMessage(entity,"["+ entity.getUsername() + "/"+ entity.getAccount() +"]在该学年已经存在该奖学金项目的申请或录入数据;");
                        isSuccess = false;
                    } else {
                        // 同一年度、同一奖项同一人 在一次导入中重复出现
                        studentBonus.append("_"+bonusTypeVO.getId());
                        // A key is added to the set only the first time it appears, so the second
                        // and later rows with the same key fail. The type, rank and money fields
                        // below are still set on those failed rows.
                        if (studentBonusSet.contains(studentBonus.toString())){
                            setErrorMessage(entity,"["+ entity.getUsername() + "/"+ entity.getAccount() +"]在本次导入中已存在数据;");
                            isSuccess = false;
                        }else {
                            studentBonusSet.add(studentBonus.toString());
                        }
                        entity.setBonusTypeId(bonusTypeVO != null ? bonusTypeVO.getId() : null);
                        // Takes the rank id, amount and rank name from the matched rank set. If no
                        // rank set matched, the row already failed, and the fields come from the
                        // empty default BonusRankSetVO.
                        entity.setBonusRankId(bonusRankSetVO != null && bonusRankSetVO.getId() != null ? bonusRankSetVO.getId() : null);
                        entity.setMoney(bonusRankSetVO != null && bonusRankSetVO.getRankValue() != null ? bonusRankSetVO.getRankValue() : null);
                        entity.setRankName(bonusRankSetVO != null && bonusRankSetVO.getRankName() != null ? bonusRankSetVO.getRankName() : null);
                    }
                }
            }
        }
        // 校验奖学金批次是否存在
        if (StrUtil.isBlank(batchName)){
            setErrorMessage(entity,"[奖学金批次名称]不能为空;");
            isSuccess = false;
        } else if (!bonusBatchMap.containsKey(batchName)) {
            setErrorMessage(entity,"[奖学金批次名称]:奖学金批次不存在;");
            isSuccess = false;
        }else {
            // 1、判断奖学金批次是否正常启用
            BonusBatch batch = bonusBatchService.getById(bonusBatchMap.get(batchName).getId());
            if (BonusConstant.IS_NO == batch.getIsEnable()) {
                setErrorMessage(entity,"[奖学金批次名称]:奖学金批次未启用;");
                isSuccess = false;
            }else {
                entity.setBatchId(bonusBatchMap.get(batchName).getId());
                // 2、判断奖学金批次奖学金项目中是否存在该项目
                BonusBatch bonusBatch = bonusBatchService.matchingBatchSchoolYearAndBonusTypeId(new BonusBatchQueryVO(){{
                    setBonusBatchId(entity.getBatchId());
                    setBonusTypeId(entity.getBonusTypeId());
                    setSchoolYear(entity.getEvaluateYearStr());
                }});
                if (bonusBatch == null || bonusBatch.getId() == null) {
                    setErrorMessage(entity,"[奖学金批次名称]:奖学金批次下不存在该奖学金项目;");
                    isSuccess = false;
                }
            }
        }
        // Returns true only if no check above set isSuccess to false.
        return isSuccess;
    }

}
