package unnamed;

public interface ComponentMapper extends Component {
   Object map(Component component);
}
