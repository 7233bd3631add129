/*
 * Declares the service contract for EmphasisStudent records on top of BasicService, which supplies
 * the generic CRUD methods. Paging takes and returns EmphasisStudentVO pages and may throw
 * ParseException. The other methods work by a single student id, a list of student ids or a record
 * id, and handle Excel import through EmphasisStudentTemplate rows.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.excel.template.EmphasisStudentTemplate;
import com.drarara.stuwork.daily.vo.EmphasisStudentVO;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 关注学生信息表 服务类
 *
 * @menu 关注学生登记
 */
public interface IEmphasisStudentService extends BasicService<EmphasisStudent> {

    /**
     * 自定义分页
     *
     * @param page
     * @param emphasisStudent
     * @return
     */
    IPage<EmphasisStudentVO> selectEmphasisStudentPage(IPage<EmphasisStudentVO> page, EmphasisStudentVO emphasisStudent) throws ParseException;

    /**
     * 判断当前登录学生是否是关注学生
     *
     * @param studentId
     * @return
     */
    boolean isEmpStudent(Long studentId);

    /**
     * 根据学生id集合获取关注学生列表
     *
     * @param list
     * @return
     */
    List<EmphasisStudent> listByStudentIds(List<Long> list);

    /**
     * Returns rows of the same EmphasisStudentTemplate type that importExcel accepts.
     */
    List<EmphasisStudentTemplate> getExcelImportHelp();

    /**
     * Takes the parsed template rows, the acting BladeUser and a map from String keys to Long ids,
     * and reports the result as one boolean.
     */
    boolean importExcel(List<EmphasisStudentTemplate> data, BladeUser user, Map<String, Long> recordIdMap);

    /**
     * 点击跟踪后更新跟踪的状态与最后跟踪日期
     *
     * @param id
     * @return
     */
    boolean updateTailingStatus(Long id);
}
