/*
 * Maintains focus-student records: paged listing with containment filters, a
 * one-record-per-student rule on creation, flipping the tracking status, and building and
 * importing Excel rows. New records reach the database through save, either directly or via
 * saveOrUpdate, which first joins the attention-type array into a comma string. save rejects a
 * student who already has a record, sets the status to tracking and picks a teacher.
 * getExcelImportHelp builds reference rows from dictionary and school-calendar lookups, and
 * importExcel maps the same display labels back to stored keys before batch-saving. The two status
 * constants are shared by save, updateTailingStatus and importExcel.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.excel.template.EmphasisStudentTemplate;
import com.drarara.stuwork.daily.mapper.EmphasisStudentMapper;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;
import com.drarara.stuwork.daily.util.EmphasisStudentUtil;
import com.drarara.stuwork.daily.vo.EmphasisStudentVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictBizClient;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

/**
 * EmphasisStudentServiceImpl
 * 重点学生信息维护的接口实现类
 */
@Service
@AllArgsConstructor
public class EmphasisStudentServiceImpl extends BasicServiceImpl<EmphasisStudentMapper, EmphasisStudent> implements IEmphasisStudentService {

    /**
     * Remote clients injected through the Lombok constructor: attention types come from
     * dictBizClient, terms from dictClient, the school-year key-to-label map from
     * schoolCalendarClient, and a student's teachers from studentClient.
     */
    private IDictBizClient dictBizClient;
    private IDictClient dictClient;
    private IStudentClient studentClient;
    private ISchoolCalendarClient schoolCalendarClient;

    // 跟踪状态：跟踪中
    private static final String TAILING_STATUS_YES = "1";

    // 跟踪状态：已结束
    private static final String TAILING_STATUS_NO = "0";

    /**
     * 分页
     */
    @Override
    public IPage<EmphasisStudentVO> selectEmphasisStudentPage(IPage<EmphasisStudentVO> page, EmphasisStudentVO emphasisStudent) {

        // Wraps the trimmed key in % so the mapper can do a containment match, e.g. " Li " becomes
        // "%Li%"; this mutates the caller's VO.
        if (StrUtil.isNotBlank(emphasisStudent.getQueryKey())) {
            emphasisStudent.setQueryKey("%" + emphasisStudent.getQueryKey().trim() + "%");
        }
        // 关注类型：多选
        if (StrUtil.isNotBlank(emphasisStudent.getAttentionType())) {
            // Attention types are stored as comma-joined keys, so a single key is matched as a
            // substring of that string.
            emphasisStudent.setAttentionType("%" + emphasisStudent.getAttentionType().trim() + "%");
        }

        // The mapper fills the page totals; the returned records are converted below and then set
        // on the page.
        List<EmphasisStudentVO> emphasisStudentVOS = baseMapper.selectEmphasisStudentPage(page, emphasisStudent);
        for (EmphasisStudentVO vo : emphasisStudentVOS) {
            // 关注类型：k转变为v显示；array
            String strAT = vo.getAttentionType();
            // Rows without attention types keep a null array and their raw value.
            if (StrUtil.isBlank(strAT)) {
                continue;
            }
            // A stored "1,3" gives the array ["1","3"], which keeps the keys, while attentionType
            // is replaced by the labels that EmphasisStudentUtil produces.
            String[] attentionTypes = strAT.split(",");
            vo.setAttentionTypeArray(attentionTypes);

            String attentionTypeVStr = EmphasisStudentUtil.attentionTypeK2V(attentionTypes);
            vo.setAttentionType(attentionTypeVStr);
        }
        return page.setRecords(emphasisStudentVOS);
    }

    /**
     * 判断该学生是否是重点学生
     *
     * @param stuId
     * @return
     */
    @Override
    public boolean isEmpStudent(Long stuId) {

        // A null id returns false without querying.
        if (Objects.isNull(stuId)) {
            return false;
        }

        LambdaQueryWrapper<EmphasisStudent> queryWrapper = Wrappers.<EmphasisStudent>lambdaQuery()
                .eq(EmphasisStudent::getStudentId, stuId);
        // Counts every row for this student, whatever its tracking status.
        int count = this.count(queryWrapper);

        return count > 0;
    }

    /**
     * 根据学生id列表查询
     *
     * @param studentIdList
     * @return
     */
    @Override
    public List<EmphasisStudent> listByStudentIds(List<Long> studentIdList) {

        LambdaQueryWrapper<EmphasisStudent> queryWrapper = Wrappers.<EmphasisStudent>lambdaQuery()
                .in(EmphasisStudent::getStudentId, studentIdList);
        return this.list(queryWrapper);
    }

    /**
     * 新增时，如果该学生已经是重点学生，就不能再新增
     *
     * @param entity
     * @return
     */
    @Override
    public boolean save(EmphasisStudent entity) {

        // Duplicate guard: a second record for the same student throws instead of saving.
        boolean flag = isEmpStudent(entity.getStudentId());
        if (flag) {
            throw new ServiceException("该学生已经是重点学生");
        }

        // 新增时，跟踪状态初始为 跟踪中
        entity.setTailingStatus(TAILING_STATUS_YES);

        // 获取该学生导员id
        List<Teacher> teacherList = baseMapper.teacherList(entity.getStudentId());
        // With no teachers, the record is saved with teacherId unset.
        if (CollUtil.isEmpty(teacherList)) {
            return super.save(entity);
        }
        for (Teacher teacher : teacherList) {
            // The first non-null teacher whose current position equals "16" wins; if none match,
            // teacherId stays unset.
            if (!Objects.isNull(teacher) && Objects.equals(teacher.getCurrentPosition(), "16")) {
                entity.setTeacherId(teacher.getId());
                break;
            }
        }

        return super.save(entity);
    }

    @Override
    public boolean saveOrUpdate(EmphasisStudent entity) {

        // 关注类型：多选；数组转为逗号分隔的字符串
        if (entity.getAttentionTypeArray().length > 0) {
            // Arrays.toString turns ["1","3"] into "[1, 3]"; stripping the brackets and the ", "
            // separators gives "1,3".
            String str = Arrays.toString(entity.getAttentionTypeArray());
            String strAT = str.substring(1, str.length() - 1);
            strAT = strAT.replace(", ", ",");
            entity.setAttentionType(strAT);
        }

        // New records go through the save override for the duplicate check and default status;
        // existing ids are updated directly.
        return entity.getId() == null ? this.save(entity) : super.updateById(entity);
    }

    @Override
    public boolean updateTailingStatus(Long id) {

        if (Objects.isNull(id)) {
            return false;
        }

        EmphasisStudent emphasisStudent = getById(id);
        // 跟踪状态：（状态值 1：跟踪中；0：已结束）
        // 由1改为0，则点更新后变为已结束，反正 已结束 -> 跟踪中
        if (Objects.equals(emphasisStudent.getTailingStatus(), TAILING_STATUS_NO)) {
            emphasisStudent.setTailingStatus(TAILING_STATUS_YES);
        } else {
            emphasisStudent.setTailingStatus(TAILING_STATUS_NO);
        }
        return updateById(emphasisStudent);
    }

    @Override
    public List<EmphasisStudentTemplate> getExcelImportHelp() {

        // The current user's tenant selects which school-year map is fetched.
        BladeUser currentUser = SecureUtil.getUser();

        R<List<String>> result1 = dictBizClient.getValueList("attention_type");
        R<List<String>> result2 = dictClient.getValueList("school_term");

        // Both dictionary calls must succeed before the calendar is queried; otherwise the
        // dictionary error is thrown.
        if (result1.isSuccess() && result2.isSuccess()) {
            R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
            if (schoolYearMapR.isSuccess() && !CollUtil.isEmpty(schoolYearMapR.getData())) {
                Map<String, String> schoolYearMap = schoolYearMapR.getData();
                // Only the display labels are listed, in the map's iteration order.
                List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());
                List<String> attentionTypeList = result1.getData();
                List<String> schoolTermList = result2.getData();

                // 参考列表的行数取关注类型列表的长度
                int max = attentionTypeList.size();
                List<EmphasisStudentTemplate> list = new ArrayList<>(max);
                // The row count follows the attention-type list, so shorter lists leave later
                // cells empty and longer ones are cut. With 5 types and 3 years, rows 4 and 5 have
                // no year.
                for (int i = 0; i < max; i++) {
                    EmphasisStudentTemplate template = new EmphasisStudentTemplate();
                    if (i == 0) {
                        // Only the first row carries the date-format hint.
                        template.setAttentionDate("yyyy/mm/dd");
                    }
                    // 这个参考列表的长度可能与其他参考列表长度不一致
                    // 一般不是空长度最长就是关注类型最长
                    // V显示K存储
                    if (i < attentionTypeList.size()) {
                        template.setAttentionType(attentionTypeList.get(i));
                    }
                    if (i < schoolYearVList.size()) {
                        String schoolYear = schoolYearVList.get(i);
                        template.setSchoolYear(schoolYear);
                    }
                    if (i < schoolTermList.size()) {
                        template.setSchoolTerm(schoolTermList.get(i));
                    }
                    list.add(template);
                }

                return list;
            } else {
                throw new ServiceException("获取学年列表失败");
            }
        } else {
            throw new ServiceException("获取字典失败");
        }
    }

    /**
     * 批量导入
     *
     * @return
     */
    @Override
    public boolean importExcel(List<EmphasisStudentTemplate> successList, BladeUser user, Map<String, Long> stuNIMap) {

        List<EmphasisStudent> empStuList = new ArrayList<> (successList.size());
        Map<String, String> schoolYearsVKMap = new HashMap<>();

        // k 存储，v 显示
        R<Map<String, String>> schoolYearsMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
        if (!schoolYearsMapR.isSuccess()) {
            throw new ServiceException("获取学年列表失败");
        }
        Map<String, String> schoolYearMap = schoolYearsMapR.getData();
        // 反转，方便获取k
        for (Map.Entry<String, String> entry : schoolYearMap.entrySet()) {
            schoolYearsVKMap.put(entry.getValue(), entry.getKey());
        }

        // k 存储，v 显示
        R<Map<String, String>> schoolTermListR = dictClient.getValueKeyMap("school_term");
        if (!schoolTermListR.isSuccess()) {
            throw new ServiceException("获取学期列表失败");
        }
        Map<String, String> schoolTermMap = schoolTermListR.getData();

        // Each row makes a remote teacher call. Any failed call throws and aborts the whole import
        // before anything is saved.
        for (EmphasisStudentTemplate temp: successList) {

            EmphasisStudent emphasisStudent = new EmphasisStudent();
            // 导员id
            R<List<TeacherVO>> teacherVOSR = studentClient.getTeacherListByStudentId(stuNIMap.get(temp.getStudentNo()) + "");
            if (!teacherVOSR.isSuccess()) {
                throw new ServiceException("获取教师列表失败");
            }
            if (teacherVOSR.getData()!=null && !teacherVOSR.getData().isEmpty()) {
                // Takes the first teacher returned, without the position filter that save applies.
                emphasisStudent.setTeacherId(teacherVOSR.getData().get(0).getId());
            }

            // 关注类型：多选；v显示k存储；
            String attentionTypeVStr = EmphasisStudentUtil.attentionTypeV2K(temp.getAttentionType());
            emphasisStudent.setAttentionType(attentionTypeVStr);

            emphasisStudent.setStudentId(stuNIMap.get(temp.getStudentNo()));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date attentionDate = null;
            try {
                // If the text doesn't parse, the date stays null and the row is still saved.
                attentionDate = simpleDateFormat.parse(temp.getAttentionDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            emphasisStudent.setAttentionDate(attentionDate);

            emphasisStudent.setSituationDescription(temp.getSituationDescription());
            emphasisStudent.setTakeMeasures(temp.getTakeMeasures());

            // 学年：v显示k存储
            emphasisStudent.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));

            // 学期：v显示k存储
            emphasisStudent.setSchoolTerm(schoolTermMap.get(temp.getSchoolTerm()));

            // Audit fields are set from the user passed in, not the request context.
            emphasisStudent.setCreateUser(user.getUserId());
            emphasisStudent.setCreateTime(new Date());
            emphasisStudent.setIsDeleted(0);
            // 跟踪中
            emphasisStudent.setTailingStatus(TAILING_STATUS_YES);

            empStuList.add(emphasisStudent);
        }

        // The batch write doesn't pass through the save override, so imported rows skip the
        // duplicate-student check.
        return saveOrUpdateBatch(empStuList);
    }

}
