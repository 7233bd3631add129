/*
 * Checks each row of an Excel import of scholarship detail records, and fills in the student,
 * school-year, scholarship-type, rank, amount and batch data the row needs before it is saved. The
 * service-taking constructor calls afterInit once, which loads lookup maps keyed by the names
 * users type into the sheet. verifyHandler then checks each row against those maps, plus a remote
 * student lookup and some database queries. saveDataBase passes the accepted rows to
 * bonusDetailService. studentBonusSet is shared across all rows to catch repeats inside one file,
 * so one listener instance should serve exactly one import.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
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

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

@Slf4j
public class ImportDetailReadListener extends ExcelTemplateReadListenerV1<ImportDetailTemplate> {

    private IStudentClient iStudentClient;          // 查询学生信息的远程服务
    private IBonusTypeService bonusTypeService;     // 查询奖学金项目
    private IBonusDetailService bonusDetailService; // 奖学金明细

    private Map<String, BonusTypeVO> bonusTypeMap = new HashMap<>();  // 奖学金项目名称 -> 奖学金项目
    private IBonusBatchService bonusBatchService;       // 奖学金批次
    private Map<String, BonusBatch> bonusBatchMap = new HashMap<>();           // 奖学金批次

    private Map<String, StudentCache> stuMap = new HashMap<>();       // 学号 -> 学生缓存信息
    private Map<String, String> yearMap = new HashMap<>();            // 学年map
    /**
     * Keys have the form account_yearKey_typeId. For example, "S1_A_7" blocks a second row for
     * student S1, year key A and type 7.
     */
    private HashSet<String> studentBonusSet = new HashSet<>();   // 必须唯一 学号_年份_资助ID,用于excel内部的重复校验

    /**
     * Sets no services and does not call afterInit, so every lookup map stays empty and
     * verifyHandler needs the other constructor.
     */
    public ImportDetailReadListener(BladeUser user) {
        super(user);
    }


    /**
     * 构造函数
     *
     * @param user
     * @param iStudentClient
     * @param bonusTypeService
     * @param bonusDetailService
     * @param bonusBatchService
     */
    public ImportDetailReadListener(BladeUser user,
                                    IStudentClient iStudentClient,
                                    IBonusTypeService bonusTypeService,
                                    IBonusDetailService bonusDetailService,
                                    IBonusBatchService bonusBatchService) {
        super(user);
        this.iStudentClient = iStudentClient;
        this.bonusTypeService = bonusTypeService;
        this.bonusDetailService = bonusDetailService;
        this.bonusBatchService = bonusBatchService;
        // Must run after the services are assigned, because afterInit reads them.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The key is scoped by user id, so imports by different users get different prefixes. Two
        // concurrent imports by the same user share one prefix.
        return "bonus:importExcel:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //初始化学生、奖学金项目、学年及批次数据
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());

        // An empty cache leaves stuMap empty, so every row later fails with the "student number
        // does not exist" message.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap = studentMap;
        }
        List<BonusTypeVO> bonusTypeVOList = bonusTypeService.getSchoolBonusType(user);
        if(!bonusTypeVOList.isEmpty()) {
            bonusTypeVOList.forEach(bonusTypeVO -> {
                // Types are keyed by display name, so a later type with the same name replaces an
                // earlier one.
                bonusTypeMap.put(bonusTypeVO.getName(), bonusTypeVO);
            });
        }
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
            // The cache map is inverted: a cache entry key A to label L becomes L to A. Rows are
            // matched by label L, and A is what gets stored as evaluateYearStr.
            schoolYearMap.forEach((k, v) -> {
                yearMap.put(v, k);
            });

        }
        // Only batches that are enabled and not deleted are loaded, keyed by batch name, with
        // later duplicates overwriting earlier ones.
        List<BonusBatch> bonusBatches = bonusBatchService.list(Wrappers.<BonusBatch>lambdaQuery().eq(BonusBatch::getIsEnable, 1).eq(BasicEntity::getIsDeleted, 0));
        if (bonusBatches != null && bonusBatches.size() > 0) {
            bonusBatches.stream().forEach(bonusBatch -> {
                bonusBatchMap.put(bonusBatch.getBatchName(),bonusBatch);
            });
        }
    }

    @Override
    public boolean saveDataBase(List<ImportDetailTemplate> successList, BladeUser user) {
        // Receives only the rows that passed verifyHandler, already filled with ids and money.
        return bonusDetailService.saveImportedDetail(successList, user);
    }



    @Override
    public void importEnd() {

    }


    /**
     * 子类实现检验逻辑
     *
     * @param entity
     * @return
     */
    @Override
    public boolean verifyHandler(ImportDetailTemplate entity) {
        boolean isSuccess = true;
        String studentNo = entity.getAccount();
        String studentName = entity.getUsername();
        String evaluateYear = entity.getEvaluateYear();
        String typeName = entity.getTypeName();
        String rankName = entity.getRankName();
        String batchName = entity.getBatchName();

        // Collects the row's uniqueness key piece by piece. The account part is added only when
        // the student checks pass.
        StringBuffer studentBonus = new StringBuffer();

        // The student checks stop at the first failure. The year, type and batch blocks below
        // still run, so one row can collect several error messages.
        if (StrUtil.isBlank(studentNo)) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        } else if (StrUtil.isBlank(studentName)) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        } else if (!stuMap.containsKey(studentNo)) {
            setErrorMessage(entity, "[学号]不存在;");
            isSuccess = false;
        } else if (!Objects.equals(stuMap.get(studentNo).getStudentName(), studentName)) {
            setErrorMessage(entity, "[学号]和[姓名]不匹配;");
            isSuccess = false;
        } else {
            // The remote call is made per row, and only after the cheaper cache checks pass. It
            // supplies the organisational and bank fields copied onto the row.
            R<StudentDTO> dbData = iStudentClient.getStudentByNo(studentNo);
            if (dbData.isSuccess() && dbData.getData() != null) {
                studentBonus.append(entity.getAccount());
                entity.setDeptId(dbData.getData().getDeptId());
                entity.setMajorId(dbData.getData().getMajorId());
                entity.setGradeId(dbData.getData().getGrade());
                entity.setClassId(dbData.getData().getClassId());
                entity.setIdCard(dbData.getData().getIdCard());
                entity.setBankNumber(dbData.getData().getBankNumber());
                entity.setBank(dbData.getData().getBankName());
            } else {
                setErrorMessage(entity, "[" + entity.getAccount() + "]基本信息无法查询;");
                isSuccess = false;
            }
        }
        if (StrUtil.isBlank(evaluateYear)) {
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        } else if (!yearMap.containsKey(evaluateYear)) {
            setErrorMessage(entity, "[学年]不存在;");
            isSuccess = false;
        } else {
            // The row's label is turned into the cache key. Both the uniqueness key and the later
            // batch matching use this key.
            entity.setEvaluateYearStr(yearMap.get(evaluateYear));
            studentBonus.append("_" + yearMap.get(entity.getEvaluateYear()));
        }

        if (StrUtil.isBlank(typeName)) {
            setErrorMessage(entity, "[奖学金项目]不能为空;");
            isSuccess = false;
        } else if (!bonusTypeMap.containsKey(typeName)) {
            setErrorMessage(entity, "[奖学金项目]不存在;");
            isSuccess = false;
        } else {
            BonusTypeVO bonusTypeVO = bonusTypeMap.get(typeName);
            BonusRankSetVO bonusRankSetVO = new BonusRankSetVO();
            if (bonusTypeVO == null) {
                setErrorMessage(entity, "[" + typeName + "]不存在;");
                isSuccess = false;
            } else if (bonusTypeVO.getIsRank() == 1) {
                if (StrUtil.isBlank(rankName)) {
                    setErrorMessage(entity, "[奖学金等级]不能为空;");
                    isSuccess = false;
                } else {
                    List<BonusRankSetVO> rankSetVOList = bonusTypeVO.getBonusRankSets();
                    if (rankSetVOList != null && !rankSetVOList.isEmpty()) {
                        // The map is rebuilt for every row from the type's rank list. A duplicate
                        // rank name keeps the last entry.
                        Map<String, BonusRankSetVO> rankSetVOMap = new HashMap<>();
                        rankSetVOList.forEach(rankSet -> {
                            rankSetVOMap.put(rankSet.getRankName(), rankSet);
                        });
                        if (!rankSetVOMap.containsKey(rankName)) {
                            setErrorMessage(entity, "[" + rankName + "]该等级不存在;");
                            isSuccess = false;
                        } else {
                            bonusRankSetVO = rankSetVOMap.get(rankName);
                        }
                    } else {
                        setErrorMessage(entity, "[" + rankName + "]该等级不存在;");
                        isSuccess = false;
                    }
                }
            } else {
                List<BonusRankSetVO> rankSetVOList = bonusTypeVO.getBonusRankSets();
                if (CollectionUtil.isNotEmpty(rankSetVOList)) {
                    // An unranked type uses its first rank set as the single fixed amount. With no
                    // rank set at all, the row is rejected.
                    bonusRankSetVO = rankSetVOList.get(0);
                } else {
                    setErrorMessage(entity, "[奖学金项目]未设置金额;");
                    isSuccess = false;
                }
            }
            // The database check runs only when the student, year and type checks have all passed.
            // This also means studentBonus already holds account and year at this point.
            if (isSuccess) {
                // 学生在该学年是否已经存在该奖学金项目的明细数据
                Integer detailCount = bonusDetailService.count(
                        Wrappers.<BonusDetail>lambdaQuery()
                                .eq(BonusDetail::getAccount, studentNo)
                                .eq(BonusDetail::getBatchId, entity.getEvaluateYearStr())
                                .eq(BonusDetail::getBonusTypeId, bonusTypeVO.getId())
                );
                // A matching stored record rejects the row before the in-file duplicate check
                // runs.
                if (detailCount > 0) {//同一学生同一学年同一奖学金项目只能存在一条数据
                    setErrorMessage(entity, "[" + entity.getUsername() + "/" + entity.getAccount() + "]在该学年已经存在该奖学金项目的申请或录入数据;");
                    isSuccess = false;
                } else {
                    studentBonus.append("_" + bonusTypeVO.getId());
                    // The first row with a given key is accepted and records the key. Later rows
                    // with the same key in the same file are rejected.
                    if (studentBonusSet.contains(studentBonus.toString())) {
                        setErrorMessage(entity, "[" + entity.getUsername() + "/" + entity.getAccount() + "]在本次导入中已存在数据;");
                        isSuccess = false;
                    } else {
                        studentBonusSet.add(studentBonus.toString());
                    }

                    // The ids and money are set even when the in-file duplicate check has just
                    // failed.
                    entity.setBonusTypeId(bonusTypeVO != null ? bonusTypeVO.getId() : null);
                    entity.setBonusRankId((bonusRankSetVO != null && bonusRankSetVO.getId() != null) ? bonusRankSetVO.getId() : null);
                    entity.setMoney((bonusRankSetVO != null && bonusRankSetVO.getRankValue() != null) ? bonusRankSetVO.getRankValue() : null);
                }
            }
        }

        if (StrUtil.isBlank(batchName)) {
            setErrorMessage(entity, "[奖学金批次名称]不能为空;");
            isSuccess = false;
        }
        else if (!bonusBatchMap.containsKey(batchName)) {
            setErrorMessage(entity, "[奖学金批次名称]:奖学金批次不存在;");
            isSuccess = false;
        }
        else {
            // The batch is re-read by id, so its current enable flag is checked rather than the
            // cached copy.
            BonusBatch batch = bonusBatchService.getById(bonusBatchMap.get(batchName).getId());
            if (BonusConstant.IS_NO == batch.getIsEnable()) {
                setErrorMessage(entity, "[奖学金批次名称]:奖学金批次未启用;");
                isSuccess = false;
            } else {
                entity.setBatchId(bonusBatchMap.get(batchName).getId());

                // Asks the service whether this batch covers the row's type and school year. This
                // runs even when the type block failed, in which case the type id may be unset.
                BonusBatch bonusBatch = bonusBatchService.matchingBatchSchoolYearAndBonusTypeId(new BonusBatchQueryVO(){{
                    setBonusBatchId(entity.getBatchId());
                    setBonusTypeId(entity.getBonusTypeId());
                    setSchoolYear(entity.getEvaluateYearStr());
                }});

                // A null result, or a result without an id, means the batch does not offer this
                // type for that year.
                if (bonusBatch == null || bonusBatch.getId() == null) {
                    setErrorMessage(entity, "[奖学金批次名称]:奖学金批次下不存在该奖学金项目;");
                    isSuccess = false;
                }
            }
        }
        // The result is true only when no block recorded a failure.
        return isSuccess;
    }
}
