package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.dto.StuCadreDTO;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.excel.template.StuCadreTemplate;
import com.drarara.stuwork.team.vo.StuCadreVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生干部 服务类
 */
public interface IStuCadreService extends BasicService<StuCadre> {

  /** 分页 */
  IPage<StuCadreVO> selectStuCadrePage(IPage<StuCadreVO> page, StuCadreDTO stuCadreDTO);

  /**
   * 根据部门、职位查询学生干部列表
   *
   * @param stuCadreDto 学生干部传输类
   * @return 返回 StuCadreVO 学生干部视图类列表
   */
  List<StuCadreVO> selectListByCondition(StuCadreDTO stuCadreDto);

  /**
   * 根据学生学号或姓名，获取树型菜单！
   *
   * @param keyword 关键字
   * @param deptId 部门id(可空)
   * @return 返回学生列表
   */
  List<StuCadreVO> getListStudent(String keyword, Long deptId);

  /** 获取学生干部备案详情 */
  StuCadreVO getDetailById(Long id);

  /** 自定义 新增/修改 学生备案信息 */
  boolean saveOrUpdateStuCadre(StuCadre stuCadre);

  /**
   * 设置/移除 学生干部
   *
   * @param stuCadreDto 学生干部传输封装类
   * @return 返回成功时生效的ID或取消职位ID
   */
  Long setStudentCadre(StuCadreDTO stuCadreDto);

  /**
   * 更新学生干部任期状态
   *
   * @param deptId 部门ID
   * @param headId 职位ID
   * @return 是否成功
   */
  boolean updateTenureStatus(String deptId, String headId);

  List<StuCadreVO> getList(StuCadreVO stuCadre);

  List<StuCadreTemplate> exportTemplate();

  boolean importExcel(List<StuCadreTemplate> list, BladeUser user);

  R deleteByIds(List<Long> ids);
}
