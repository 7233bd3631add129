package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.TransFormVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 * 
 * 
 */
public interface ICounselorService extends BasicService<ClassTeacher> {

	/**
	 * Counselor paging and head teacher paging both use CounselorVO as the row type and the query
	 * type. Changing CounselorVO affects both signatures.
	 */
	IPage<CounselorVO> queryCounselorVOPage(IPage<CounselorVO> page, CounselorVO counselor);

	/**
	 * Head teacher paging has the same parameter and return types as queryCounselorVOPage. One
	 * query object can be passed to either method.
	 */
	IPage<CounselorVO> queryHeadTeacherVOPage(IPage<CounselorVO> page, CounselorVO counselor);

	/**
	 *  根据部门查询未绑定班级
	 * @param headTeacherVOIPage
	 * @param query
	 * @return id,name
	 */
	IPage<TransFormVO> noClassPage(IPage<TransFormVO> headTeacherVOIPage, TransFormVO query);

	/**
	 *  根据部门查询已绑定班级
	 * @param headTeacherVOIPage
	 * @param query
	 * @return id,name,className
	 */
	IPage<TransFormVO> classPage(IPage<TransFormVO> headTeacherVOIPage, TransFormVO query);

	/**
	 *  逻辑删除公共处理老师信息和辅导员信息
	 * @param headTeacherId
	 * @param type  reason
	 * @return boolean
	 */
	boolean deleteByTeacherIds(List<Long> headTeacherId, String type);

	/**
	 *  根据姓名关键字查询学生姓名
	 * @param studentKeyword
	 * @param deptId 查看所有子部门院系
	 * @return const_student_name
	 */
	List<Student> studentListByKeyword(String studentKeyword,String deptId);

	/**
	 *  查询所有辅导员
	 * @return
	 */
    List<Map<String, Object>> listCounselor();

	/**
	 * 添加院系管理人员/管理人员
	 * @param deptId
	 * @param type
	 * @param userIds
	 * @return
	 */
	boolean addManager(Long deptId, String type, List<Long> userIds);

	/**
	 * 删除院系管理人员/管理人员
	 * @param deptId
	 * @param type
	 * @param userIds
	 * @return
	 */
	boolean removeManager(Long deptId, String type, List<Long> userIds);

	/**
	 *  查询辅导员类型，辅导员班级列表
	 * @param deptId
	 * @return  list:id,name ,classList:id,className
	 */
	Map<String,?> counselorHeadList(Long deptId);

	/**
	 *  提交批量调整数据
	 * @param vo
	 * @return
	 */
	Boolean submitManager(TransFormVO vo);

	/**
	 * 带班院系id（所带班级及新增班级的院系，逗号分隔）
	 */
	String getManagerClassDeptId(List<Long> classIdList, Long teacherId);

	/**
	 * 老师所带班级学生的院系id
	 */
	List<Long> getLeadClassesStudentDeptIdsByTeacherId(Long userId, String counselorType);
}
