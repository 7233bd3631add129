package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.annotation.SqlParser;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.template.ExportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ExportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ProcessTeamHonorStudentTemplate;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorInfoVO;
import com.drarara.stuwork.honor.vo.ProcessHonorVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生荣誉详情表（记录学生获奖详情） Mapper 接口
 * </p>
 *
 */
public interface HonorDetailMapper extends BaseMapper<HonorDetail> {

    /**
     * 自定义分页
     *
     * @param page
     * @param honorDetail
     * @return
     */
    List<HonorDetailVO> selectHonorDetailPage(IPage page, HonorDetailVO honorDetail);

    /**
     * 个人荣誉信息分页
     * @param page
     * @param query
     * @return
     */
    List<HonorDetailVO> selectPersonalHonorDetailPage(IPage page, @Param("query") HonorDetailVO query);

    /**
     * 团队荣誉信息分页
     * @param page
     * @param query
     * @return
     */
    List<HonorDetailVO> selectTeamHonorDetailPage(IPage page, @Param("query") HonorDetailVO query);

    /**
     * 校外荣誉信息分页
     * @param page
     * @param query
     * @return
     */
    List<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage page, @Param("query") HonorDetailVO query);

    /**
     * 获取该老师是哪些班的班主任
     * @param teacherId
     * @return
     */
    List<Long> getBaseClassTeacher(@Param("teacherId") Long teacherId);

    /**
     * 获取班级数据
     * @param keywords
     * @param managerDeptIdClassIdList
     * @return
     */
    List<VBaseClassVO> getClassData(@Param("keywords") String keywords, @Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList);

    /**
     * 荣誉详情
     * @param id
     * @return
     */
    HonorDetailVO getDetail(@Param("id") String id);

    /**
     * 获取学生申请的个人荣誉信息
     * @param page
     * @param query
     * @return
     */
    IPage<HonorDetailVO> getStudentApplyHonor(IPage page, @Param("query") HonorDetailVO query);

    /**
     * 获取学生获得的荣誉信息
     * @param page
     * @param query
     * @return
     */
    IPage<HonorDetailVO> getStudentHonor(IPage page, @Param("query") HonorDetailVO query);

    /**
     * 获取学生受到的荣誉信息
     * @param studentNo
     * @return
     */
    @SqlParser(filter = true)
    List<HonorInfoVO> selectStudentHonorInfo(@Param("studentNo") String studentNo);

    /**
     * 获取学生校外获得的荣誉信息
     * @param page
     * @param query
     * @return
     */
    IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage page,@Param("query") HonorDetailVO query);

    /**
     * 统计个人荣誉获奖审核人数
     * @param evaluateYear 获奖学年
     * @param honorTypeId 荣誉类型
     * @param studentNo 学生学号
     * @return
     */
    Integer countPersonalHonorDetail(@Param("evaluateYear") String evaluateYear, @Param("honorTypeId") String honorTypeId,@Param("studentNo")  String studentNo);

    /**
     * 统计集体荣誉获奖审核数量
     * @param evaluateYear
     * @param honorTypeId
     * @param classId
     * @return
     */
    Integer countTeamHonorDetail(@Param("evaluateYear") String evaluateYear, @Param("honorTypeId") String honorTypeId,@Param("classId") String classId);

    /**
     * 保存荣誉信息
     * @param detail
     * @param userId
     */
    void saveDetailByClassId(@Param("detail") ImportTeamHonorTemplate detail,@Param("userId") Long userId);

    /**
     * 导出个人荣誉信息
     * @param query
     * @return
     */
    List<ExportPersonalHonorTemplate> exportPersonalHonorDetailList(@Param("query") HonorDetailVO query);

    /**
     * 导出集体荣誉信息
     * @param query
     * @return
     */
    List<ExportTeamHonorTemplate> exportTeamHonorDetailList(@Param("query") HonorDetailVO query);

    /**
     * 筛选校外信息
     * @param query
     * @return
     */
    List<ExportPersonalHonorTemplate> exportOutsideSchoolHonorDetail(@Param("query") HonorDetailVO query);

    /**
     * 根据班级查找学生信息
     * @param classIds
     * @param name
     * @return
     */
    List<StudentVO> getStudentListByKeyword(@Param("managerDeptIdClassIdList") List<Long> classIds,@Param("keyword") String name);

    /**
     * 获取学生数据对应的班级数据
     * @param managerDeptIdClassIdList
     * @return
     */
    List<com.drarara.basedata.entity.Class> getClassList(@Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList);

    /**
     * 获取个人荣誉申请
     * @param page
     * @param honorDetail
     * @return
     */
    List<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> page,@Param("query") HonorDetailVO honorDetail);

    /**
     * 根据学号获取学生的所有荣誉信息
     * @param studentNo
     * @return
     */
    List<ProcessHonorVO> processStudentHonors(@Param("studentNo") String studentNo);

    List<ProcessTeamHonorStudentTemplate> getStudentsByClassId(Long classId);
}
