package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.vo.BonusVerificationQueryDeptVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 奖助学金数据核验表 服务类
 *
 */
public interface IBonusVerificationService extends BasicService<BonusVerification> {

    /**
     * 自定义分页 奖助学金数据核验表
     *
     * @param page
     * @param bonusVerification
     * @return
     */
    IPage<BonusVerificationVO> selectBonusVerificationPage(IPage<BonusVerificationVO> page, BonusVerificationVO bonusVerification);

    /**
     * 批量删除核验结果
     *
     * @param ids
     * @return
     */
    R deleteByIds(List<Long> ids);

    /**
     * 导出模板
     *
     * @return
     */
    List<BonusVerificationTemplate> exportTemplate();

    /**
     * 批量导入功能
     *
     * @param templates
     * @param user
     * @return
     */
    boolean importExcel(List<BonusVerificationTemplate> templates, BladeUser user);

    /**
     * 核验第五个和第六个
     *
     * @param bonusVerification
     * @return
     */
    int countSchoolYearClassEvaluteRank(BonusVerificationVO bonusVerification);


    /**
     * Student-rank counterpart of countSchoolYearClassEvaluteRank. It takes the same
     * BonusVerificationVO filter and returns an int count for that school year and class.
     */
    int countSchoolYearClassStudentRank(BonusVerificationVO bonusVerification);


    /**
     * 根据行数据退回补正环节
     *
     * @param id
     * @return
     */
    boolean back(Long id);

    /**
     * 上传
     *
     * @param id
     * @return
     */
    boolean upload(String id);

    /**
     * 1.通过sql查询学分，表：basic_student_credit 查询数量：bonus_get_info 表job_num字段
     * @param year 学年
     * @return
     */
    List<BonusVerificationQueryDeptVO> queryRequiredCourseNumberDiffList(String year);

    /**
     * 2.和
     * 3.综合素质评价排名+学生排名两项指标，追溯到任务的学年处理：上传时报错
     * @param year 学年
     * @return
     */
    List<BonusVerificationQueryDeptVO> queryEvaluteOrStudentRankEqualsList(String year);

    /**
     * 4.综合素质评价排名和综合成绩评分
     * @param year 学年
     * @return
     */
    List<BonusVerificationQueryDeptVO> queryEvaluteOrScoreNumberDiffList(String year);

    /**
     * Returns the evaluation numbers of one class for one evaluation year as a list of integers.
     * The year is passed as a String and the class by its Long base class id.
     */
    List<Integer> getClassEvaluteNumberByClassId(String evaluateYear, Long baseClassId);

    /**
     * 综合素质评价排名和综合成绩评分
     * @param evaluateYear
     * @param response
     */
    void exportBonusVerfication(String evaluateYear, HttpServletResponse response);

    /**
     * 获取上传的excel数量
     */
    String getNationalScholarshipStuCount(String evaluateYear);

}
