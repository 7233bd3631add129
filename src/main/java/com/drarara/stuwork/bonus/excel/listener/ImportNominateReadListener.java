/*
 * Checks each row of an Excel sheet that nominates students for one scholarship type in one batch,
 * both fixed when the listener is built. afterInit loads the students of the current user's
 * classes, the type, the batch and its rank settings. verifyHandler checks each row against these,
 * sets the rank id and amount, and rejects students who already have a stored nomination or who
 * appear earlier in the same file. saveDataBase passes the accepted rows to bonusFlowService.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ImportNominateTemplate;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;

@Slf4j
public class ImportNominateReadListener extends ExcelTemplateReadListenerV1<ImportNominateTemplate> {

    private IBonusTypeService bonusTypeService;      // 奖学金项目
    private IBonusRankSetService bonusRankSetService;      // 奖学金等级
    private IBonusBatchService bonusBatchService;      // 奖学金批次
    private IBonusDetailService bonusDetailService; // 奖学金明细
    private IBonusFlowService bonusFlowService;      // 奖学金流程

    /**
     * These are the target batch and type for the whole import. Every accepted row is stamped with
     * them.
     */
    private Long batchId;

    private Long bonusTypeId;

    private BonusType bonusType;

    private BonusBatch bonusBatch;

    private List<BonusRankSet> bonusRankSetList = new ArrayList<>();

    /**
     * This map is filled only for ranked types, keyed by rank name.
     */
    private Map<String, BonusRankSet> bonusRankMap = new HashMap<>();

    private Map<String, String> stuMap = new HashMap<>();       // 当前用户所带班级的学生 学号 -> 姓名

    /**
     * Holds the student numbers already accepted in this file. It is shared across rows, so one
     * instance serves one import.
     */
    private Set<String> studentNoSet = new HashSet<>(); //一个批次一个项目 学号


    /**
     * 构造函数
     *
     * @param user
     * @param bonusTypeService
     * @param bonusRankSetService
     * @param bonusBatchService
     * @param bonusDetailService
     * @param bonusFlowService
     * @param batchId
     * @param bonusTypeId
     */
    public ImportNominateReadListener(BladeUser user,
                                      IBonusTypeService bonusTypeService,
                                      IBonusRankSetService bonusRankSetService,
                                      IBonusBatchService bonusBatchService,
                                      IBonusDetailService bonusDetailService,
                                      IBonusFlowService bonusFlowService,
                                      Long batchId,
                                      Long bonusTypeId) {
        super(user);
        this.bonusTypeService = bonusTypeService;
        this.bonusRankSetService = bonusRankSetService;
        this.bonusBatchService = bonusBatchService;
        this.bonusDetailService = bonusDetailService;
        this.bonusFlowService = bonusFlowService;
        this.batchId = batchId;
        this.bonusTypeId = bonusTypeId;
        // Must run last, because afterInit reads the services and ids assigned above.
        afterInit();
    }


    /**
     * Sets nothing beyond the user and does not call afterInit, so rows can only be checked
     * through the other constructor.
     */
    public ImportNominateReadListener(BladeUser user) {
        super(user);
    }


    @Override
    public String getRedisKeyPrefix() {
        return "bonusNominate:importExcel:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //初始化班级学生、奖学金项目、批次及等级数据
        BonusDetailFlowVO detail = new BonusDetailFlowVO();
        // An empty filter object is passed, and the result limits nominations to students in the
        // current user's classes.
        List<Student> studentList = bonusFlowService.getClassStudentList(detail,user);

        if (CollectionUtil.isNotEmpty(studentList)) {
            studentList.forEach(student -> stuMap.put(student.getStudentNo(), student.getStudentName()));
        }
        bonusType = bonusTypeService.getById(bonusTypeId);
        bonusBatch = bonusBatchService.getById(batchId);
        bonusRankSetList = bonusRankSetService.selectByBonusTypeId(bonusTypeId);
        // When the type is unranked, the rank map stays empty. The rank list is still kept so its
        // first entry can give the amount.
        if (BonusConstant.IS_YES.equals(bonusType.getIsRank()) && CollectionUtil.isNotEmpty(bonusRankSetList)) {
            bonusRankSetList.forEach(bonusRankSet -> {
                bonusRankMap.put(bonusRankSet.getRankName(), bonusRankSet);
            });
        }

    }

    @Override
    public boolean saveDataBase(List<ImportNominateTemplate> successList, BladeUser user) {
        return bonusFlowService.saveImportNominateTemplate(successList,user);
    }

    @Override
    public void importEnd() {

    }


    /**
     * 子类实现检验逻辑
     *
     * @param template
     * @return
     */
    @Override
    public boolean verifyHandler(ImportNominateTemplate template) {
        boolean isSuccess = true;
        String studentNo = template.getAccount();
        String studentName = template.getUsername();
        String rankName = template.getRankName();

        if (StrUtil.isBlank(studentNo)) {
            setErrorMessage(template, "[学号]不能为空;");
            isSuccess = false;
        } else if (StrUtil.isBlank(studentName)) {
            setErrorMessage(template, "[姓名]不能为空;");
            isSuccess = false;
        } else if (!stuMap.containsKey(studentNo)) {
            setErrorMessage(template, "[" + studentName + " / " + studentNo + "] 不在您所带班级下;");
            isSuccess = false;
        } else if (!Objects.equals(stuMap.get(studentNo), studentName)) {
            setErrorMessage(template, "[学号]和[姓名]不匹配;");
            isSuccess = false;
        }

        // The rank check runs even when the student checks failed, so a row can collect both kinds
        // of error.
        if (BonusConstant.IS_YES.equals(bonusType.getIsRank())) {
            if (StrUtil.isBlank(rankName)) {
                setErrorMessage(template, "[奖学金等级]不能为空;");
                isSuccess = false;
            }
            else if (!bonusRankMap.containsKey(rankName)) {
                setErrorMessage(template, "[奖学金等级]不存在;");
                isSuccess = false;
            } else {
                //设置id和金额
                template.setRankId(bonusRankMap.get(rankName).getId());
                template.setMoney(bonusRankMap.get(rankName).getRankValue());
            }
        } else {
            // An unranked type takes its money from the first rank set, sets no rank id, and never
            // fails here.
            template.setMoney(CollectionUtil.isNotEmpty(bonusRankSetList)? bonusRankSetList.get(0).getRankValue() : null);
        }

        // The database check runs only for rows that are valid so far.
        if (isSuccess) {
            // 学生在该批次项目下是否已经存在提名数据
            Integer detailCount = bonusDetailService.count(
                    Wrappers.<BonusDetail>lambdaQuery()
                            .eq(BonusDetail::getAccount, studentNo)
                            .eq(BonusDetail::getBatchId, batchId)
                            .eq(BonusDetail::getBonusTypeId, bonusTypeId)
                            .ne(BonusDetail::getApplyStatus,"0")
            );
            if (detailCount > 0) {//同一批次同一奖学金项目只能提名一次
                setErrorMessage(template, "[" + studentName + " / " + studentNo + "] 在该批次项目下已经存在提名数据;");
                isSuccess = false;
            } else {
                // The first row for a student number is accepted. Later rows with the same number
                // in the same file are rejected.
                if (studentNoSet.contains(studentNo)) {
                    setErrorMessage(template, "[" + studentName + " / " + studentNo + "] 在该Excel中已经存在数据;");
                    isSuccess = false;
                } else {
                    studentNoSet.add(studentNo);
                    template.setBonusTypeId(bonusTypeId);
                    template.setBatchId(batchId);
                    // The row's school year comes from the fixed batch. It stays null when that
                    // batch was not found.
                    template.setEvaluateYear(bonusBatch != null ? bonusBatch.getSchoolYear() : null);
                }
            }
        }


        return isSuccess;
    }


}
