/*
 * Manages records of students marked for special attention: paged listing, creation with a
 * one-record-per-student check, update, switching tracking on and off, an Excel import help sheet,
 * and bulk import. Attention types are stored as one comma-joined string of keys. The list turns
 * that string into an array of keys plus a converted text through
 * EmphasisStudentUtil.attentionTypeK2V. saveOrUpdate joins an incoming array back into the string,
 * then sends new rows to save and existing rows to updateById. New rows from save or import start
 * with tracking status "1" and, when one is found, a teacher id.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.excel.template.EmphasisStudentTemplate;
import com.drarara.stuwork.daily.mapper.EmphasisStudentMapper;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;
import com.drarara.stuwork.daily.util.EmphasisStudentUtil;
import com.drarara.stuwork.daily.vo.EmphasisStudentVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.stereotype.Service;

/**
 * 重点关注学生
 */
@Service
@AllArgsConstructor
public class EmphasisStudentServiceImpl extends BasicServiceImpl<EmphasisStudentMapper, EmphasisStudent> implements IEmphasisStudentService {
    /**
     * Only getExcelImportHelp uses dictBizClient, and only importExcel uses studentClient.
     */
    private IDictBizClient dictBizClient;
    private IStudentClient studentClient;
    /**
     * Per the comments in updateTailingStatus, "1" means the student is being tracked and "0"
     * means tracking has stopped.
     */
    private static final String TAILING_STATUS_YES = "1";
    private static final String TAILING_STATUS_NO = "0";

    // 列表查询
    @Override
    public IPage<EmphasisStudentVO> selectEmphasisStudentPage(IPage<EmphasisStudentVO> page, EmphasisStudentVO emphasisStudent) {
        // Mutates the caller's VO so the mapper gets a LIKE pattern, e.g. " abc " becomes "%abc%".
        if (StrUtil.isNotBlank(emphasisStudent.getQueryKey())) {
            emphasisStudent.setQueryKey("%" + emphasisStudent.getQueryKey().trim() + "%");
        }
        // The stored attention type is a comma-joined key string, so this pattern matches any
        // stored string that contains the given text.
        if (StrUtil.isNotBlank(emphasisStudent.getAttentionType())) {
            emphasisStudent.setAttentionType("%" + emphasisStudent.getAttentionType().trim() + "%");
        }
        List<EmphasisStudentVO> emphasisStudentVOS = baseMapper.selectEmphasisStudentPage(page, emphasisStudent);
        for (EmphasisStudentVO vo : emphasisStudentVOS) {
            // 数组 key处理
            String strAT = vo.getAttentionType();
            // A row with no attention type keeps its blank value and gets no array.
            if (StrUtil.isBlank(strAT)) {
                continue;
            }
            // For example "1,3" gives ["1","3"]. The array keeps the raw keys, while attentionType
            // is overwritten with the text from EmphasisStudentUtil.
            String[] attentionTypes = strAT.split(",");
            vo.setAttentionTypeArray(attentionTypes);
            String attentionTypeVStr = EmphasisStudentUtil.attentionTypeK2V(attentionTypes);
            vo.setAttentionType(attentionTypeVStr);
        }
        return page.setRecords(emphasisStudentVOS);
    }

    /*
     判断该学生是否是重点关注学生,不是则返回false,是则返回true
     * */
    @Override
    public boolean isEmpStudent(Long stuId) {
        // A null id answers false without querying.
        if (Objects.isNull(stuId)) {
            return false;
        }
        LambdaQueryWrapper<EmphasisStudent> queryWrapper = Wrappers.<EmphasisStudent>lambdaQuery()
            .eq(EmphasisStudent::getStudentId, stuId);
        // Counts every row for the student whatever its tracking status, so a record with tracking
        // stopped still counts.
        int count = this.count(queryWrapper);
        return (count > 0);
    }

    /**
     * 根据学生ID集合, 查询重点关注学生信息
     *
     * @param studentIdList 学生ID集合
     */
    @Override
    public List<EmphasisStudent> listByStudentIds(List<Long> studentIdList) {
        LambdaQueryWrapper<EmphasisStudent> queryWrapper = Wrappers.<EmphasisStudent>lambdaQuery()
            .in(EmphasisStudent::getStudentId, studentIdList);
        return this.list(queryWrapper);
    }

    // 新增
    @Override
    public boolean save(EmphasisStudent entity) {
        // Only one record is allowed per student. saveOrUpdate sends id-less entities here, so
        // they get this check too.
        boolean flag = isEmpStudent(entity.getStudentId());
        if (flag) {
            throw new ServiceException("该学生已经是重点学生");
        }
        entity.setTailingStatus(TAILING_STATUS_YES); // 默认为正在跟踪
        // When no teachers are found, the entity is saved with tracking on and its teacher id left
        // as given.
        List<Teacher> teacherList = baseMapper.teacherList(entity.getStudentId());
        if (CollUtil.isEmpty(teacherList)) {
            return super.save(entity);
        }
        // The first non-null teacher whose current position is "16" wins. If none matches,
        // teacherId keeps the caller's value.
        for (Teacher teacher : teacherList) {
            if (!Objects.isNull(teacher) && Objects.equals(teacher.getCurrentPosition(), "16")) {
                entity.setTeacherId(teacher.getId());
                break;
            }
        }
        return super.save(entity);
    }

    // 更新或新增
    @Override
    public boolean saveOrUpdate(EmphasisStudent entity) {
        // 数组转字符串
        if (entity.getAttentionTypeArray() != null && entity.getAttentionTypeArray().length > 0) {
            // Arrays.toString gives "[1, 3]". Cutting the brackets gives "1, 3", and replacing ",
            // " gives "1,3". An empty or null array leaves attentionType as sent.
            String str = Arrays.toString(entity.getAttentionTypeArray());
            String strAT = str.substring(1, str.length() - 1);
            strAT = strAT.replace(", ", ",");
            entity.setAttentionType(strAT);
        }
        // A new entity goes through save, with its duplicate check and defaults. An existing id is
        // updated directly, with no duplicate check.
        return entity.getId() == null ? this.save(entity) : super.updateById(entity);
    }

    // 启动/不再跟踪
    @Override
    public boolean updateTailingStatus(Long id) {
        if (Objects.isNull(id)) {
            return false;
        }
        EmphasisStudent emphasisStudent = this.getById(id);
        // Any status other than "0", null included, becomes "0", and "0" becomes "1".
        if (Objects.equals(emphasisStudent.getTailingStatus(), TAILING_STATUS_NO)) {
            emphasisStudent.setTailingStatus(TAILING_STATUS_YES);// 不再跟踪 -> 正在跟踪
        } else {
            emphasisStudent.setTailingStatus(TAILING_STATUS_NO); // 正在跟踪 -> 不再跟踪
        }
        return this.updateById(emphasisStudent);
    }

    /**
     * Builds one template row per value of the "attention_type" business dictionary. Only the
     * first row also carries the date format hint. An empty dictionary gives an empty list, with
     * no hint row. A failed dictionary call throws.
     */
    @Override
    public List<EmphasisStudentTemplate> getExcelImportHelp() {
        R<List<String>> result = dictBizClient.getValueList("attention_type");
        if (!result.isSuccess()) {
            throw new ServiceException("获取业务字典失败");
        }
        List<String> attentionTypeList = result.getData();
        int max = attentionTypeList.size();
        List<EmphasisStudentTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            EmphasisStudentTemplate template = new EmphasisStudentTemplate();
            if (i == 0) {
                // 单元格样式为日期类型的帮助行
                template.setAttentionDate("yyyy/mm/dd");
            }
            if (i < attentionTypeList.size()) {
                template.setAttentionType(attentionTypeList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * Each template row becomes a new entity with tracking on. The student id is found by looking
     * up the student number in stuNIMap. The teacher is the first one the student client returns.
     * The attention type is converted from text to key by attentionTypeV2K. The date is parsed by
     * Hutool DateUtil.parse. Audit fields are filled by hand. Unlike save, it does not check
     * whether the student already has a record.
     */
    @Override
    public boolean importExcel(List<EmphasisStudentTemplate> successList, BladeUser user, Map<String, Long> stuNIMap) {
        List<EmphasisStudent> empStuList = new ArrayList<>(successList.size());
        for (EmphasisStudentTemplate temp : successList) {
            EmphasisStudent emphasisStudent = new EmphasisStudent();
            // The student id is sent as text, so a missing map entry is sent as "null".
            R<List<TeacherVO>> teacherVOSR = studentClient.getTeacherListByStudentId(stuNIMap.get(temp.getStudentNo()) + "");
            if (!teacherVOSR.isSuccess()) {
                throw new ServiceException("获取教师列表失败");
            }
            if (teacherVOSR.getData() != null && !teacherVOSR.getData().isEmpty()) {
                emphasisStudent.setTeacherId(teacherVOSR.getData().get(0).getId());
            }
            // 设置字典值到数据中
            String attentionTypeVStr = EmphasisStudentUtil.attentionTypeV2K(temp.getAttentionType());
            emphasisStudent.setAttentionType(attentionTypeVStr);
            emphasisStudent.setStudentId(stuNIMap.get(temp.getStudentNo()));
            emphasisStudent.setAttentionDate(DateUtil.parse(temp.getAttentionDate()));
            emphasisStudent.setSituationDescription(temp.getSituationDescription());
            emphasisStudent.setTakeMeasures(temp.getTakeMeasures());
            emphasisStudent.setSchoolYear(temp.getSchoolYear());
            emphasisStudent.setSchoolTerm(temp.getSchoolTerm());

            emphasisStudent.setCreateUser(user.getUserId());
            emphasisStudent.setCreateTime(new Date());
            emphasisStudent.setIsDeleted(0);
            emphasisStudent.setTailingStatus(TAILING_STATUS_YES);

            empStuList.add(emphasisStudent);
        }

        // Everything is written in one batch after the loop, so a teacher lookup failure in the
        // loop throws before any row is saved.
        return this.saveOrUpdateBatch(empStuList);
    }
}
